/*
 * Drives the friends page through the real settings screen against a local stub server, with the
 * phone's address book supplied by the nested Contacts provider. setUp starts the server, logs in
 * as u1, registers Contacts under the contacts authority and grants contact reading. tearDown
 * stops the server and empties the static phones table again. The tests find rows by their shown
 * text and the address-book bind button by its tag, confirm the dialog, then check both the screen
 * and what the server now returns.
 */
package com.yixia.videoeditor.user.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.bean.follow.CommonUserBean;
import com.yixia.mpuser.R;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.testutil.Taps;
import com.yixia.videoeditor.home.ui.HomeActivity;
import com.yixia.videoeditor.user.setting.ui.api.UserApi;
import com.yixia.videoeditor.user.setting.ui.po.AddFriendTypeBean;
import com.yixia.videoeditor.user.setting.ui.po.SimpleUserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The friends page from the settings screen: recommended users, and the address book sent
 * encrypted, which the server reads back to find friends among its users.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendUserFragmentTest {

    /** The phone's address book: one contact per row of PHONES (name, number). */
    public static class Contacts extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric creates and the tests share it; each
         * row is {name, number}, and its index doubles as the contact id. Empty by default, so a
         * test that sets nothing sees an address book with no contacts.
         */
        static String[][] phones = new String[0][];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A phone lookup names one contact in a selection of the form "contact_id=N", and N is
            // parsed back into a row index: with the first test's table, "contact_id=2" gives
            // "13912345678". Any other selection shape makes parseInt throw.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"data1"});
                cursor.addRow(new Object[]{phones[Integer.parseInt(selection.replace("contact_id=", ""))][1]});
                return cursor;
            }
            // Any other uri lists every contact, with _id set to the row index as a string, which
            // is what the phone lookup above parses back.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "display_name"});
            for (int i = 0; i < phones.length; i++) {
                cursor.addRow(new Object[]{String.valueOf(i), phones[i][0]});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Net.startServer();
        Net.loginAs("u1");
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @After
    public void tearDown() {
        server.stop();
        // phones is static and outlives the test instance, so without this reset the next test
        // would inherit this address book.
        Contacts.phones = new String[0][];
    }

    @Test
    public void contactsUploadFindsFriendsAndFollowFromTheList() throws Exception {
        Contacts.phones = new String[][]{{"阿花", "138-0000-0002"}, {"小鱼", "138-0000-0004"}, {"老王", "13912345678"}};
        HomeActivity home = SettingScreens.openSettings();
        SettingScreens.tap(home, "通讯录好友");
        assertEquals("推荐用户", reason(home, "旅行的鱼"));

        // Type 1 picks the address-book bind row; its action opens a dialog whose confirm button
        // starts the upload.
        bindRowAction(home.getWindow().getDecorView(), 1).performClick();
        App.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.mpuser_bind_report_confim).performClick();
        // The reloaded list names the address book for the found user whom u1 does not follow yet.
        Net.waitFor("the reloaded list", () -> "通讯录好友".equals(reason(home, "旅行的鱼")));

        // Asks the stub server directly, through the app's own API client, which users it matched
        // from the upload: two of the three numbers, with u2 first.
        List<SimpleUserBean> friends = Net.result(NetServiceFactory.getInstance().create(UserApi.class).getContactsFriends());
        assertEquals(2, friends.size());
        assertEquals("u2", friends.get(0).suid);
        // The status view on the row acts as its follow button; the loop below reads u1's first
        // page of 20 followed users and expects u4 among them.
        findRow(home.getWindow().getDecorView(), "旅行的鱼").findViewById(R.id.status).performClick();
        App.settle();
        boolean followed = false;
        // This UserApi is the one in user.mine.ui, named in full because the imported UserApi is
        // the settings one.
        for (CommonUserBean user : Net.result(NetServiceFactory.getInstance()
                .create(com.yixia.videoeditor.user.mine.ui.UserApi.class).getFollowing("u1", 20, 1)).getList()) {
            followed |= "u4".equals(user.getSuid());
        }
        assertTrue(followed);
    }

    @Test
    public void anEmptyAddressBookIsToldAndNothingSent() throws Exception {
        HomeActivity home = SettingScreens.openSettings();
        SettingScreens.tap(home, "通讯录好友");

        bindRowAction(home.getWindow().getDecorView(), 1).performClick();
        App.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.mpuser_bind_report_confim).performClick();
        // With phones left empty, the upload path ends at a dialog saying the address book has no
        // contacts.
        Net.waitFor("the no-contacts dialog", () -> Taps.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "通讯录中没有联系人") != null);

        assertTrue(Net.result(NetServiceFactory.getInstance().create(UserApi.class).getContactsFriends()).isEmpty());
    }

    /** The row (a list item) showing the text. */
    private static View findRow(View root, String text) {
        View view = Taps.findText(root, text);
        assertNotNull(text, view);
        // Climbs from the text view to the direct child of the RecyclerView, which is the list
        // item holding the row's other views.
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The reason shown on the user's row. */
    private static String reason(HomeActivity home, String nick) {
        return ((TextView) findRow(home.getWindow().getDecorView(), nick).findViewById(R.id.tv_reason)).getText().toString();
    }

    /** The action button of the bind row of the type (0 Weibo, 1 address book). */
    private static View bindRowAction(View root, int type) {
        // Depth-first search over the view tree: a view matches only by the action id together
        // with an AddFriendTypeBean tag of the given type, and the instanceof check guards the
        // cast. The first match in child order wins; null means no such row is on screen.
        if (root.getId() == R.id.add_friend_type_action && root.getTag() instanceof AddFriendTypeBean
                && ((AddFriendTypeBean) root.getTag()).type == type) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = bindRowAction(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
