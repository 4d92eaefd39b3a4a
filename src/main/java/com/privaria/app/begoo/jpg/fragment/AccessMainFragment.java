/*
 * Top access screen: four switches set from G.preferences and two buttons that each open the
 * group1 access list for one level. The fragment keeps no state of its own and never writes those
 * preferences; every button press and switch change is forwarded to the host through
 * OnAccessMainFragmentListener, which onAttach requires.
 */
package com.privaria.app.begoo.jpg.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;

import com.privaria.app.begoo.jpg.G;
import com.privaria.app.begoo.jpg.R;
import com.privaria.app.begoo.jpg.struct.ObjectAll;
import com.privaria.app.begoo.jpg.utils.Click;
import com.privaria.app.begoo.jpg.utils.Configs;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link AccessMainFragment.OnAccessMainFragmentListener} interface
 * to handle interaction events.
 */
public class AccessMainFragment extends Fragment {

    private OnAccessMainFragmentListener mListener;
    private ViewGroup layout;

    private Button btnMoreAccessPre;
    private Button btnMoreAccessPro;
    private Switch swAccessPre;
    private Switch swAccessPro;
    private Switch swAccessExam;
    private Switch swAccessEducation;

    //region override methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_access_main, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // define must run first. It sets the switches before onViewEventHandler attaches their
        // listeners, so the initial state does not fire onSwitchAccess.
        define();
        onViewEventHandler();
    }
    //endregion

    //region private methods
    private void define() {
        btnMoreAccessPre = (Button) layout.findViewById(R.id.btnMoreAccessPre);
        btnMoreAccessPro = (Button) layout.findViewById(R.id.btnMoreAccessPro);
        swAccessPre = (Switch) layout.findViewById(R.id.swAccessPre);
        swAccessPro = (Switch) layout.findViewById(R.id.swAccessPro);
        swAccessExam = (Switch) layout.findViewById(R.id.swAccessExam);
        swAccessEducation = (Switch) layout.findViewById(R.id.swAccessEducation);

        // A missing key counts as on, so on a first run all four switches start checked.
        boolean pre = G.preferences.getBoolean("PREF_ACCESS_PRE", true);
        boolean pro = G.preferences.getBoolean("PREF_ACCESS_PRO", true);
        boolean exam = G.preferences.getBoolean("PREF_ACCESS_EXAM", true);
        boolean edu = G.preferences.getBoolean("PREF_ACCESS_EDUCATION", true);

        swAccessPre.setChecked(pre);
        swAccessPro.setChecked(pro);
        swAccessExam.setChecked(exam);
        swAccessEducation.setChecked(edu);

    }

    private void onViewEventHandler() {

        btnMoreAccessPre.setOnClickListener(v -> {
            if (mListener != null) {
                // The group1 depth needs no parent row, so an empty ObjectAll is passed.
                mListener.onLoadData(Configs.LEVEL_PRE, Configs.GROUP_1, new ObjectAll());
            }
        });
        btnMoreAccessPro.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onLoadData(Configs.LEVEL_PRO, Configs.GROUP_1, new ObjectAll());
            }
        });

        // Each switch reports its own Click constant with the new state; the host decides what to
        // do with it.
        swAccessPre.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mListener != null) {
                mListener.onSwitchAccess(Click.SWITCH_PRE, isChecked);
            }
        });
        swAccessPro.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mListener != null) {
                mListener.onSwitchAccess(Click.SWITCH_PRO, isChecked);
            }
        });
        swAccessExam.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mListener != null) {
                mListener.onSwitchAccess(Click.SWITCH_EXAM, isChecked);
            }
        });
        swAccessEducation.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mListener != null) {
                mListener.onSwitchAccess(Click.SWITCH_EDUCATION, isChecked);
            }
        });
    }
    //endregion

    //region interface methods

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener throws a RuntimeException.
        if (context instanceof OnAccessMainFragmentListener) {
            mListener = (OnAccessMainFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that clicks after detach reach no host.
        mListener = null;
    }
    //endregion

    //region interface

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnAccessMainFragmentListener {
        /**
         * Same shape as the list fragment's callback, so a host can open the next list from either
         * screen in the same way.
         */
        void onLoadData(int level, int group, ObjectAll ob);

        /**
         * Called on every user change of one of the four switches, with the new checked state.
         */
        void onSwitchAccess(Click click, boolean isChecked);
    }
}
//endregion
