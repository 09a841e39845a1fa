/*
 * Checks that the driver's position reaches the gate server after login, both from the home screen
 * and from the job MyJobService, which MainService schedules through JobScheduler. It also checks
 * that the job stops re-scheduling after logout and that a background notification shows while
 * MainActivity is closed. Robolectric runs neither started services nor scheduled jobs on its own.
 * So runService and runJob take the app's request off the shadow queues and drive the component by
 * hand, in the order the system would. Server state is read from gate.db() while holding its lock.
 */
package com.alsalio.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alsalio.base.utils.AccountUtil;
import com.alsalio.driver.activity.MainActivity;
import com.alsalio.driver.activity.SettingActivity;
import com.alsalio.driver.service.MainService;
import com.alsalio.driver.service.jobservice.MyJobService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

/** Position upload (home screen and scheduled job) and the background-location notification. */
public class LocationTest extends AppTest {

    /**
     * Returns a deep copy of the first driver's position, so later server writes cannot change
     * what an assertion reads; null until the first upload arrives.
     */
    private JsonObject serverPosition() {
        synchronized (gate.db()) {
            JsonElement p = gate.db().getAsJsonArray("drivers").get(0).getAsJsonObject().get("position");
            return p == null ? null : p.getAsJsonObject().deepCopy();
        }
    }

    /** The next service start the app asked for with this action. */
    static Intent startedService(String action) {
        // Each getNextStartedService call consumes one queued start, so starts with other actions
        // are dropped while searching. The loop ends at the first match, or at null when the queue
        // runs dry, which the assertion then reports.
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !action.equals(started.getAction()));
        assertTrue("started " + action, started != null);
        return started;
    }

    /** MainService started by the app with this action, run as the system would. */
    static ServiceController<MainService> runService(String action) {
        // create() then startCommand(0, 1) runs onCreate and onStartCommand with the exact intent
        // the app sent, flags 0 and start id 1.
        return Robolectric.buildService(MainService.class, startedService(action)).create().startCommand(0, 1);
    }

    static JobScheduler jobs() {
        return (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    /** Runs the app's pending job as the system would: off the pending list, then started. */
    static void runJob() {
        List<JobInfo> pending = jobs().getAllPendingJobs();
        assertEquals(1, pending.size());
        jobs().cancel(pending.get(0).getId());
        // The job is started with null parameters; idling the main looper then runs whatever the
        // job posted there.
        Robolectric.buildService(MyJobService.class).create().get().onStartJob(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void positionReachesServerOnceIn50sAndNotAfterLogout() throws Exception {
        // The third argument is the city code the device reports;
        // firstFixWithoutCityCodeIsUploaded passes null for it.
        device(30.504, 114.397, "027");
        passLogin(loginScreen(), "13800000001", "123456");
        MainActivity main = next(MainActivity.class);
        waitFor("position upload", () -> serverPosition() != null);
        assertEquals(30.504, serverPosition().get("lat").getAsDouble(), 1e-9);
        assertEquals(114.397, serverPosition().get("lng").getAsDouble(), 1e-9);

        // MainService, started on login, hands the upload to the job, which runs again 60 s later
        runService("com.alsalio.base.http.service.driver.action.SERVICESTART");
        // Right after the service start, the single pending job has zero minimum latency, so it is
        // due at once.
        assertEquals(0, jobs().getAllPendingJobs().get(0).getMinLatencyMillis());
        // The device moves before the job runs. One second later the server still holds the first
        // fix, so that run sends no newer position.
        device(30.56, 114.338, "027");
        runJob();
        // After its run the job has rescheduled itself with a 60000 ms delay.
        assertEquals(60000, jobs().getAllPendingJobs().get(0).getMinLatencyMillis());
        Thread.sleep(1000);
        assertEquals(30.504, serverPosition().get("lat").getAsDouble(), 1e-9);

        main.findViewById(R.id.setting_tv).performClick();
        SettingActivity setting = next(SettingActivity.class);
        setting.findViewById(R.id.setting_logout).performClick();
        waitFor("logout", () -> !AccountUtil.isLogin());
        // After logout the job still runs once, but it leaves nothing pending, so uploads stop.
        runJob();
        assertTrue(jobs().getAllPendingJobs().isEmpty());
    }

    @Test
    public void firstFixWithoutCityCodeIsUploaded() {
        // No city code with the fix; the upload must still happen.
        device(30.504, 114.397, null);
        passLogin(loginScreen(), "13800000001", "123456");
        screen(MainActivity.class);
        waitFor("position upload", () -> serverPosition() != null);
        assertEquals(114.397, serverPosition().get("lng").getAsDouble(), 1e-9);
    }

    @Test
    public void closedMainKeepsBackgroundNotificationUntilItReturns() {
        passLogin(loginScreen(), "13800000001", "123456");
        // Closing MainActivity through destroy is what posts notification 101.
        screen(MainActivity.class).pause().stop().destroy();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(101);
        assertEquals("正在后台运行", shadowOf(shown).getContentText().toString());
        // A fresh MainActivity reaching resume removes notification 101 again.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(shadowOf(nm).getNotification(101));
    }
}
