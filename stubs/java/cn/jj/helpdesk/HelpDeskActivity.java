// Stand-in for the help-desk service SDK: a plain screen that lets the settings' feedback row open something.
package cn.jj.helpdesk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the help-desk SDK's activity: shows a line of text in place of the service's pages.
 */
public class HelpDeskActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Help desk");
		setContentView(text);
	}
}
