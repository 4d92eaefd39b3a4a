/*
 * Shows one depth of the access tree as a RecyclerView list with an on/off state per row: group1
 * entries of a level, group2 entries under one group1, or the names under one group2. Fragment
 * arguments pick the depth and the parent row. loadData sends control to one loader, which opens
 * G.db, fills obList, closes the database and builds a new adapter. Tapping a row that is not a
 * name asks the host to open the next depth for that row. Toggles come back through
 * onAccessChanged, which writes the show column with the update that matches the row's depth.
 */
package com.privaria.app.begoo.jpg.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privaria.app.begoo.jpg.G;
import com.privaria.app.begoo.jpg.R;
import com.privaria.app.begoo.jpg.adapter.AccessListRvAdapter;
import com.privaria.app.begoo.jpg.database.database;
import com.privaria.app.begoo.jpg.struct.ObjectAll;
import com.privaria.app.begoo.jpg.utils.Configs;
import com.privaria.app.begoo.jpg.utils.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link AccessListFragment.OnAccessGroupListFragmentListener} interface
 * to handle interaction events.
 */
public class AccessListFragment extends Fragment implements AccessListRvAdapter.OnAccessRvAdapterListener {

    /**
     * Set in onAttach and cleared in onDetach, so row taps that arrive while detached are dropped.
     */
    private OnAccessGroupListFragmentListener mListener;

    private ViewGroup layout;
    private RecyclerView rvItems;
    private AccessListRvAdapter accessListRvAdapter;

    //region arguments
    private int nextGroup = 0;
    /**
     * Depth code from INTENT_GROUP; a value outside DEG_G1 to DEG_NAME matches no case in
     * loadData, so nothing is loaded.
     */
    private int group;
    private int level;

    /**
     * Row tapped in the parent list. loadGroup2 reads its id_gr1, and loadNames reads id_gr1,
     * id_gr2, gr1 and gr2, so both depths need it set; the group1 depth ignores it.
     */
    private ObjectAll obParent;
    /**
     * The same list is passed to the adapter and indexed by position in the click handler, so it
     * must be cleared before each reload, or rows would be added a second time.
     */
    private List<ObjectAll> obList = new ArrayList<>();

    /**
     * These codes are matched against group and against the degree the adapter reports back to
     * onAccessChanged.
     */
    private final int DEG_G1 = 1;
    private final int DEG_G2 = 2;
    private final int DEG_NAME = 3;
    //endregion

    //region constructor
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            obParent = (ObjectAll) getArguments().getSerializable("INTENT_ID");
            group = getArguments().getInt("INTENT_GROUP");
            level = getArguments().getInt("INTENT_LEVEL");
        }
    }

    /**
     * Reloads the list when the fragment is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A child list may have changed show values while this one was hidden; for example,
        // switching off a group1 hides every row under it. The list is therefore rebuilt, and the
        // adapter must already exist from the first loadData.
        if (!hidden) {
            Log.i("MYAPP", "inHidden");
            obList.clear();
            accessListRvAdapter.clear();
            loadData();
        }
    }
    //endregion

    //region override methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_access_list, container, false);

        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        define();
        loadData();
        onViewEventHandler();
    }
    //endregion

    //region private methods
    private void define() {
        // Replaces the shared helper each time the view is created; the loaders and
        // onAccessChanged all read G.db, and each of them calls open() before use.
        G.db = new database(G.context);

        rvItems = (RecyclerView) layout.findViewById(R.id.rvItems);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvItems.setLayoutManager(linearLayoutManager);
    }

    private void loadData() {

        // Each depth stores the depth a tap should open next; names are leaves, so they map to
        // themselves.
        switch (group) {
            case DEG_G1:
                nextGroup = DEG_G2;
                loadGroup1();
                break;
            case DEG_G2:
                nextGroup = DEG_NAME;
                loadGroup2();
                break;
            case DEG_NAME:
                nextGroup = DEG_NAME;
                loadNames();
                break;
        }
    }

    private void loadGroup1() {
        database db = G.db;
        String title;

        db.open();

        Cursor c = db.getGroup1List(level);
        Cursor cursorId = db.getGroup1ListId(level);

        G.gr1s.clear();

        int id_gr1 = 0;
        boolean access = false;

        // titles and ids come from two queries of one row per id, in id order, read side by side
        while (c.moveToNext() && cursorId.moveToNext()) {
            id_gr1 = cursorId.getInt(cursorId.getColumnIndex(db.id_gr1));
            // True when any row of this group1 still has show 1, so a group with only some names
            // hidden still shows as on. This runs one extra query per row.
            access = db.checkAccessForGroup1(level, id_gr1);

            title = c.getString(c.getColumnIndex(db.gr1));

            ObjectAll ob = new ObjectAll(0, id_gr1, 0, 0, level, title, "", "", access);
            obList.add(ob);
        }

        c.close();
        cursorId.close();
        // The database is closed only after both cursors are closed; the adapter gets plain
        // objects and needs no open database.
        db.close();

        refreshAdapter(DEG_G1);
    }

    private void loadGroup2() {
        database db = G.db;
        String title;

        db.open();

        Cursor c = db.getGroup2List(level, obParent.id_gr1);
        Cursor cursorId = db.getGroup2ListId(level, obParent.id_gr1);

        G.gr1s.clear();

        int id_gr2 = 0;
        boolean access = false;

        while (c.moveToNext() && cursorId.moveToNext()) {
            id_gr2 = cursorId.getInt(cursorId.getColumnIndex(db.id_gr2));
            // Same rule one level down: on if any row under this id_gr1/id_gr2 pair is shown.
            access = db.checkAccessForGroup2(level, obParent.id_gr1, id_gr2);
            title = c.getString(c.getColumnIndex(db.gr2));
            // Carries the parent's gr1 title forward so the name depth can read it from obParent.
            ObjectAll ob = new ObjectAll(0, obParent.id_gr1, id_gr2, 0, level, obParent.gr1, title, "", access);
            obList.add(ob);
        }

        c.close();
        cursorId.close();
        db.close();

        refreshAdapter(DEG_G2);
    }

    private void loadNames() {
        database db = G.db;
        int show;

        db.open();
        Cursor c = db.getNamesList(level, obParent.id_gr1, obParent.id_gr2);

        G.gr1s.clear();

        while (c.moveToNext()) {
            // Name rows are read directly with no access check; a row counts as on only when show
            // equals ACCESS_ACTIVE, and any other value reads as off.
            show = c.getInt(c.getColumnIndex(db.show));

            ObjectAll ob = new ObjectAll(
                    0,
                    obParent.id_gr1,
                    obParent.id_gr2,
                    c.getInt(c.getColumnIndex(db.id_name)),
                    level,
                    obParent.gr1,
                    obParent.gr2,
                    c.getString(c.getColumnIndex(db.name1)),
                    show == Configs.ACCESS_ACTIVE);
            obList.add(ob);
        }

        c.close();
        db.close();

        refreshAdapter(DEG_NAME);
    }

    private void onViewEventHandler() {
        /*when item clicked*/
        ItemClickSupport.addTo(rvItems)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // Names have no deeper level, so taps on them do nothing.
                        if (group != DEG_NAME) {
                            if (mListener != null) {
                                mListener.onLoadData(level, nextGroup, obList.get(position));
                            }
                        }
                    }
                });
    }

    /**
     * A new adapter is built on each load. It gets the depth so it can pass it back to
     * onAccessChanged, and it gets this fragment as its listener.
     */
    private void refreshAdapter(int degree) {
        /*Define AccessListRvAdapter*/
        accessListRvAdapter = new AccessListRvAdapter(obList, getActivity(), degree, this);
        rvItems.setAdapter(accessListRvAdapter);
    }
    //endregion

    //region interface methods

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; attaching to any other host fails at
        // once.
        if (context instanceof OnAccessGroupListFragmentListener) {
            mListener = (OnAccessGroupListFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    //endregion

    //region implement adapter listener
    @Override
    public void onAccessChanged(ObjectAll ob, boolean isChecked, int degree) {
        // Opens the database, runs one update and closes it again. A group1 update sets show on
        // every row of that group1 in the level, a group2 update on every row under that pair, and
        // a name update only on rows with that id_name. obList is not changed here; it is rebuilt
        // in onHiddenChanged.
        database db = G.db;
        db.open();
        switch (degree) {
            case DEG_G1:
                int value = isChecked ? Configs.ACCESS_ACTIVE : Configs.ACCESS_DEACTIVE;
                db.updateGroup1(value, ob.level, ob.id_gr1);
                break;
            case DEG_G2:
                value = isChecked ? Configs.ACCESS_ACTIVE : Configs.ACCESS_DEACTIVE;
                db.updateGroup2(value, ob.level, ob.id_gr1, ob.id_gr2);
                break;
            case DEG_NAME:
                value = isChecked ? Configs.ACCESS_ACTIVE : Configs.ACCESS_DEACTIVE;
                db.updateNames(value, ob.level, ob.id_gr1, ob.id_gr2, ob.id_name);
                break;
        }
        db.close();
    }
    //endregion

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnAccessGroupListFragmentListener {
        /**
         * Gives the level, the depth to open next and the row that was tapped.
         */
        void onLoadData(int level, int group, ObjectAll ob);
    }
}
