package com.branonia.platform.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.HorizontalGridView;

import com.branonia.platform.AppHost;
import com.branonia.platform.base.BaseDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CaptionDialogsTest {
    private AppHost host;
    /**
     * Collects every broadcast with one of the six caption actions, in the order received.
     */
    private final List<Intent> sent = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host = new AppHost(AppHost.copyData());
        host.launchHome();
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"Action_Content", "Action_Image", "Action_Color", "Action_Speed", "Action_Bright", "Action_Music"}) {
            filter.addAction(action);
        }
        // Newer platforms require an exported flag on receivers registered at run time; this one
        // takes only the app's own broadcasts.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** Shows the dialog on the home screen, as a caller does. */
    private void show(BaseDialogFragment dialog) {
        dialog.showSelf(((FragmentActivity) host.top()).getSupportFragmentManager(), "caption");
        host.settle(300);
    }

    /**
     * Settling 100 ms lets the broadcast arrive first; this throws when nothing was sent.
     */
    private Intent lastSent() {
        host.settle(100);
        return sent.get(sent.size() - 1);
    }

    @Test
    public void editSendsTheTypedCaption_andAnEmptyOneOnlyWarns() {
        show(EditDialog.getInstance());
        host.click("dialog_edit_btn");
        // An empty caption only shows a toast and sends nothing.
        assertEquals("请输入字幕文字内容", host.toasts.get(0));
        assertTrue(sent.isEmpty());
        ((EditText) host.find("dialog_edit_et")).setText("欢迎光临");
        host.click("dialog_edit_btn");
        assertEquals("欢迎光临", lastSent().getStringExtra("Data_Content"));
        // The dialog closes after sending.
        assertNull(host.find("dialog_edit_et"));
    }

    @Test
    public void backgroundImageMarksTheStoredOneAndSendsTheClickedUrl() {
        String first = "http://cdn.example/files/tv_player.png";
        String second = "http://cdn.example/files/tv_music.png";
        // The stored background is the second URL, so the selection starts at position 1.
        host.prefs().edit().putString("Key_Data_Images", "[\"" + first + "\",\"" + second + "\"]").putString("Key_background", second).commit();
        show(BgImageDialog.getInstance());
        HorizontalGridView images = (HorizontalGridView) host.find("dialog_image_hg");
        assertEquals(2, images.getChildCount());
        assertEquals(1, images.getSelectedPosition());
        host.key(KeyEvent.KEYCODE_DPAD_LEFT);
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(first, lastSent().getStringExtra("Data_Image"));
    }

    @Test
    public void fontColourMarksTheStoredOneAndSendsTheClickedColour() {
        // The stored green puts the focus on the green item; clicking blue sends 0xff0000ff.
        host.prefs().edit().putInt("Key_Color", 0xff00ff00).commit();
        show(FontcolorDialog.getInstance());
        assertEquals("dialog_fontcolor_g", host.focused());
        host.click("dialog_fontcolor_b");
        assertEquals(0xff0000ff, lastSent().getIntExtra("Data_Color", 0));
    }

    @Test
    public void speedMarksTheStoredOneAndSendsItsValue() {
        // A stored speed of 8 marks the fast item; clicking slow sends 2.
        host.prefs().edit().putInt("Key_Speed", 8).commit();
        show(SpeedDialog.getInstance());
        assertEquals("dialog_speed_fast", host.focused());
        host.click("dialog_speed_slow");
        assertEquals(2, lastSent().getIntExtra("Data_Speed", 0));
    }

    @Test
    public void brightMarksTheStoredStateAndSendsTheChosenOne() {
        // A stored true puts the focus on the open item; clicking close sends false.
        host.prefs().edit().putBoolean("Key_Bright", true).commit();
        show(BrightDialog.getInstance());
        assertEquals("dialog_bright_open", host.focused());
        host.click("dialog_bright_close");
        assertEquals(false, lastSent().getBooleanExtra("Data_Bright", true));
    }

    @Test
    public void musicListsTheStoredTitlesAfterOffAndSendsTheClickedTitle() {
        // An off entry comes before the two stored titles, so there are three children and the
        // stored first title sits at position 1. Right moves to the second title.
        host.prefs().edit().putString("Key_Data_Musicx", "[{\"title\":\"春天\"},{\"title\":\"夏天\"}]").putString("Key_Music", "春天").commit();
        show(MusicDialog.getInstance());
        HorizontalGridView titles = (HorizontalGridView) host.find("dialog_music_hg");
        assertEquals(3, titles.getChildCount());
        assertEquals(1, titles.getSelectedPosition());
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("夏天", lastSent().getStringExtra("Data_Music"));
        // The dialog closes after a title is chosen.
        assertNull(host.find("dialog_music_hg"));
    }
}
