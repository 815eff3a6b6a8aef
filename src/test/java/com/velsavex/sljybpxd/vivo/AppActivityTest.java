/*
 * Launches AppActivity under Robolectric and checks the privacy dialog that JNIHelper.init raises
 * from onCreate on a first start. The dialog must be showing with its policy link visible, and its
 * two controls must read 不同意 and 同意.
 */
package com.velsavex.sljybpxd.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start: launching the app shows the privacy dialog with its three controls. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startShowsPrivacyDialog() {
        // setup runs onCreate, and with it JNIHelper.init, before the dialog is looked up.
        Robolectric.buildActivity(AppActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.text5).getVisibility());
        assertEquals("不同意", ((android.widget.TextView) dialog.findViewById(R.id.dialog_no)).getText().toString());
        assertEquals("同意", ((android.widget.Button) dialog.findViewById(R.id.dialog_yes)).getText().toString());
    }
}
