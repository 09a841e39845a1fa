package com.alsalio.driver;

import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alsalio.driver.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MainTest extends AppTest {

    private MainActivity home() {
        passLogin(loginScreen(), "13800000001", "123456");
        return next(MainActivity.class);
    }

    @Test
    public void explore() {
        MainActivity main = home();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.myshoplist);
        waitFor("list", () -> list.getAdapter().getItemCount() > 1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        System.out.println("TITLE " + ((TextView) main.findViewById(R.id.main_title)).getText());
        System.out.println("COUNT " + list.getAdapter().getItemCount() + " children " + list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            TextView t = c.findViewById(R.id.patch_number);
            System.out.println("ROW " + (t == null ? null : t.getText()));
        }
        System.out.println("DIALOG " + ShadowDialog.getLatestDialog());
        System.out.println("TOAST " + toast());
        System.out.println("STATE " + main.findViewById(R.id.state_view).getVisibility()+ " " + ((TextView) main.findViewById(R.id.reload_button)).getText());
    }
}
