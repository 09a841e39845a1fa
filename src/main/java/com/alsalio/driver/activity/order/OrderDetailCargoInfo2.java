/*
 * Renders a grid of strings from the intent extra "list" as an HTML table in the inherited
 * WebView. The first inner list becomes a grey header row and every later list becomes a plain
 * row. updateData builds the markup in one StringBuilder and passes it to mWebView.loadData.
 */
package com.alsalio.driver.activity.order;

import android.text.TextUtils;

import com.alsalio.base.view.activity.WebViewActivity;

import java.util.ArrayList;

public class OrderDetailCargoInfo2 extends WebViewActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected void updateData() {
		setTitle("货物详情");
		ArrayList<ArrayList<String>> lists = (ArrayList<ArrayList<String>>) getIntent()
				.getSerializableExtra("list");
		// With no extra or an empty outer list, nothing is loaded; only the title has been set.
		if (lists == null || lists.size() == 0){
			return;
		}
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder
				.append("<html><table width=\"600\" border=\"0\">");
		// 第一行为表头，灰色显示
		boolean first = true;
		for (ArrayList<String> csvItems : lists) {
			if (first) {
				stringBuilder.append("<tr>");
				for (String item : csvItems) {
					// Each cell is HTML-escaped. String.valueOf turns a null cell into the text
					// "null" instead of throwing.
					stringBuilder.append("<td style=\"color:grey;\">"
							+ TextUtils.htmlEncode(String.valueOf(item))
							+ "</td>");
				}
				stringBuilder.append("</tr>");
				first = false;
			} else {
				stringBuilder.append("<tr>");
				for (String item : csvItems) {
					stringBuilder.append("<td>"
							+ TextUtils.htmlEncode(String.valueOf(item))
							+ "</td>");
				}
				stringBuilder.append("</tr>");
			}
		}
		stringBuilder.append("</table></html>");

		String field = stringBuilder.toString();
		// Rows may differ in length, because each row emits exactly as many cells as its inner
		// list holds.
		mWebView.loadData(field, "text/html; charset=UTF-8", null);
	}
}
