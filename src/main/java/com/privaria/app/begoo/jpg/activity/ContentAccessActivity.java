/*
 * Hosts the access-settings screen in one frame, with a main fragment at the bottom and list
 * fragments stacked over it. The main fragment reports switch changes through onSwitchAccess,
 * which writes them to shared preferences. It asks for a list through onLoadData, which hands the
 * level, group and item to openFragment. Opening a list hides the fragment on top and adds the new
 * one with a back-stack entry; the system back key and the toolbar back icon pop that entry and
 * show the fragment left on top. define must run before any fragment is opened, because it sets
 * fragmentManager.
 */
package com.privaria.app.begoo.jpg.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.app.begoo.jpg.G;
import com.privaria.app.begoo.jpg.R;
import com.privaria.app.begoo.jpg.fragment.AccessListFragment;
import com.privaria.app.begoo.jpg.fragment.AccessMainFragment;
import com.privaria.app.begoo.jpg.struct.ObjectAll;
import com.privaria.app.begoo.jpg.utils.Click;

public class ContentAccessActivity extends AppCompatActivity implements
        AccessMainFragment.OnAccessMainFragmentListener,
        AccessListFragment.OnAccessGroupListFragmentListener {

    /**
     * One editor is taken from G.preferences when the class loads and is shared by every instance,
     * so G.preferences must already be set by then.
     */
    private static SharedPreferences.Editor editor = G.preferences.edit();

    private enum Frag {
        MAIN, LIST
    }

    private TextView txtToolbar;
    private ImageView ivBack;

    private FragmentManager fragmentManager;
    private FragmentTransaction ft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_access);

        define();
        onViewEventHandler();

        // MAIN is added without a back-stack entry, so it stays at the bottom of the frame. The
        // zero level, zero group and empty item are ignored by that branch.
        openFragment(Frag.MAIN, 0, 0, new ObjectAll());
    }

    /**
     * The super call pops the latest list fragment off the back stack, or finishes the activity
     * when the stack is empty. openFragment hid the fragment below in its own transaction, outside
     * the back stack, so the pop does not undo that hide. The fragment now found in the frame is
     * shown again here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Fragment fragment = fragmentManager.findFragmentById(R.id.frame);

        ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        ft.show(fragment);
        ft.commit();
    }

    private void define() {
        txtToolbar = (TextView) findViewById(R.id.txtToolbar);

        ivBack = (ImageView) findViewById(R.id.ivBack);

        fragmentManager = getSupportFragmentManager();
    }

    private void onViewEventHandler() {
        ivBack.setOnClickListener(v -> onBackPressed());
    }

    /**
     * Only LIST uses level, group and item. Each LIST call stacks on the one before it, so two
     * lists opened in a row take two back presses to return to MAIN.
     */
    private void openFragment(Frag frag, int level, int group, ObjectAll item) {
        switch (frag) {
            case MAIN:
                AccessMainFragment fragmentMain = new AccessMainFragment();

                ft = fragmentManager.beginTransaction();
                ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                ft.add(R.id.frame, fragmentMain);
                ft.commit();
                break;

            case LIST:
                // findFragmentById gives the fragment most recently added to the frame: MAIN for
                // the first list, or the previous list for a later one.
                Fragment fragment = fragmentManager.findFragmentById(R.id.frame);

                ft = fragmentManager.beginTransaction();
                ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                ft.hide(fragment);
                ft.commit();

                AccessListFragment fragmentList = new AccessListFragment();

                Bundle bundle = new Bundle();
                bundle.putInt("INTENT_LEVEL", level);
                bundle.putInt("INTENT_GROUP", group);
                bundle.putSerializable("INTENT_ID", item);

                fragmentList.setArguments(bundle);

                // A second transaction adds the list. Its back-stack entry, named after the
                // fragment class, is what a back press removes.
                ft = fragmentManager.beginTransaction();
                ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                ft.add(R.id.frame, fragmentList);

                String name = fragmentList.getClass().getName();
                ft.addToBackStack(name);

                ft.commit();
                break;

            default:
                break;
        }
    }

    @Override
    public void onSwitchAccess(Click click, boolean isChecked) {
        switch (click) {
            case SWITCH_PRE:
                editor.putBoolean("PREF_ACCESS_PRE", isChecked);
                break;

            case SWITCH_PRO:
                editor.putBoolean("PREF_ACCESS_PRO", isChecked);
                break;

            case SWITCH_EXAM:
                editor.putBoolean("PREF_ACCESS_EXAM", isChecked);
                break;

            case SWITCH_EDUCATION:
                editor.putBoolean("PREF_ACCESS_EDUCATION", isChecked);
                break;

            default:
                break;
        }

        editor.commit();
        editor.apply();
    }

    @Override
    public void onLoadData(int level, int group, ObjectAll item) {
        openFragment(Frag.LIST, level, group, item);
    }
}
