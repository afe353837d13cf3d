/*
 * Tests the invite screens against the backend state: showing and sharing one's own code, entering
 * another user's code, counting invitees, and the web invite page with its script bridge. Helpers
 * read user records from Backend.state(), log in as a given device through the splash screen and
 * submit codes on the input screen. Assertions check both the screens and the records the backend
 * now holds.
 */
package com.tordabex.home;

import static com.tordabex.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.privacy.vault.R;
import com.tordabex.AppTestCase;
import com.tordabex.TestSupport;
import com.tordabex.base.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class InviteTest extends AppTestCase {

    /**
     * Returns the raw backend record for a user id; tests read inviteCode, invitedBy and invitees
     * from it.
     */
    private static JSONObject user(String id) {
        return Backend.state().getJSONObject("users").getJSONObject(id);
    }

    /**
     * Consumes the next started intent and returns its target class name.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Builds the input screen with the "" extra set to "0", types the code and presses complete.
     * It returns the screen so callers can wait for a toast or for it to finish.
     */
    private static InviteInputCodeActivity submitCode(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteInputCodeActivity.class).putExtra("", "0");
        InviteInputCodeActivity screen = Robolectric.buildActivity(InviteInputCodeActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.code_edit)).setText(code);
        screen.findViewById(R.id.complete_code).performClick();
        return screen;
    }

    /** Logs in from the given device as SplashActivity does; a known device keeps its user. */
    private static String loginFrom(String device) {
        // the app reads ANDROID_ID through Settings.System, which Robolectric keeps apart from Settings.Secure
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("save_use_argee_data", false).commit();
        // The old token is captured so the wait ends only on a new token that the backend's tokens
        // table maps to the user now stored in AppSettings.
        String before = AppSettings.getToken().getAccessToken();
        Robolectric.buildActivity(SplashActivity.class).setup();
        await(() -> {
            String token = AppSettings.getToken().getAccessToken();
            return token != null && !token.equals(before) && AppSettings.getUser() != null && AppSettings.getUser().getUserId()
                    .equals(Backend.state().getJSONObject("tokens").getString(token));
        });
        TestSupport.advance(1500);
        return AppSettings.getUser().getUserId();
    }

    @Test
    public void inviteFriendShowsCodeSharesAndOpensRecord() {
        String me = TestSupport.login();
        String code = user(me).getString("inviteCode");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteFriendActivity.class).putExtra("", "0");
        InviteFriendActivity screen = Robolectric.buildActivity(InviteFriendActivity.class, intent).setup().get();
        TextView codeText = screen.findViewById(R.id.invite_friend_code);
        // The code arrives asynchronously, so the test waits for the label rather than asserting
        // at once.
        await(() -> code.equals(codeText.getText().toString()));

        // Sharing starts an ACTION_CHOOSER. The wrapped intent's text must carry both the code and
        // a share link ending in that code, and the button must be enabled again afterwards.
        screen.findViewById(R.id.invite_soon).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains(code) && shared.contains("https://web.service.example/share.html?code=" + code));
        assertTrue(screen.findViewById(R.id.invite_soon).isEnabled());

        screen.findViewById(R.id.my_invite).performClick();
        assertEquals(InviteSuccessActivity.class.getName(), started(screen));
    }

    @Test
    public void inputCodeRejectsUnknownResendsShownCodeAndAcceptsAnotherUsersCode() {
        String me = TestSupport.login();
        String other = Backend.addUser();
        // An unknown code gives a toast, is echoed in code_show and keeps the screen open.
        // Pressing complete again resends the shown code, which shownToastCount == 2 detects.
        InviteInputCodeActivity screen = submitCode("NOPE");
        await(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("NOPE", ((TextView) screen.findViewById(R.id.code_show)).getText().toString());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.complete_code).performClick();
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());

        // Another user's code finishes the screen and links both records. Mine gets invitedBy set
        // to the other user, and the other user's first invitee has uId set to me.
        InviteInputCodeActivity accepted = submitCode(user(other).getString("inviteCode"));
        await(accepted::isFinishing);
        assertEquals(other, user(me).getString("invitedBy"));
        assertEquals(me, user(other).getJSONArray("invitees").getJSONObject(0).getString("uId"));
    }

    @Test
    public void inviteSuccessCountsStoredUserAndListsInvitees() {
        // Device a creates the inviter and device b the invitee, who submits the code. Logging in
        // from device a again must return the same user, so the success screen reads the inviter's
        // stored user.
        String inviter = loginFrom("device-a");
        String code = user(inviter).getString("inviteCode");
        String invitee = loginFrom("device-b");
        await(submitCode(code)::isFinishing);
        assertEquals(inviter, loginFrom("device-a"));

        Activity screen = Robolectric.buildActivity(InviteSuccessActivity.class).setup().get();
        assertEquals("您已成功邀请1人", ((TextView) screen.findViewById(R.id.invite_success)).getText().toString());
        ListView list = screen.findViewById(R.id.people_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        ShadowLooper.idleMainLooper();
        // The row shows "ID:0000" followed by the invitee id from index 5 onward; an id "abcde123"
        // would show as "ID:0000123".
        assertEquals("ID:0000" + invitee.substring(5), ((TextView) list.getChildAt(0).findViewById(R.id.id)).getText().toString());
    }

    @Test
    public void invitePageSendsAuthorizationAndItsBridgeOpensInviteScreens() {
        TestSupport.login();
        String url = "https://web.service.example/invite.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteFreeUserActivity.class).putExtra("URL", url);
        InviteFreeUserActivity page = Robolectric.buildActivity(InviteFreeUserActivity.class, intent).setup().get();
        // The WebView sits two levels inside page.container. It must have loaded the given URL
        // with a Bearer header carrying the current access token.
        WebView web = (WebView) ((ViewGroup) page.container.getChildAt(0)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("Bearer " + AppSettings.getToken().getAccessToken(),
                shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));

        // The bridge is registered under the name "android". inviteFriend passes its argument on
        // as the "" extra, and close finishes the page only after the main looper idles.
        InviteJsInterface android = (InviteJsInterface) shadowOf(web).getJavascriptInterface("android");
        android.inviteFriend("1");
        Intent friend = shadowOf(page).getNextStartedActivity();
        assertEquals(InviteFriendActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals("1", friend.getStringExtra(""));
        android.inputInviteCode("1");
        assertEquals(InviteInputCodeActivity.class.getName(), started(page));
        android.inviteRecord();
        assertEquals(InviteSuccessActivity.class.getName(), started(page));
        android.close();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }
}
