package com.obvonix.wowchat.assemble.controller.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.message.MessageModule;
import com.obvonix.wowchat.team.controller.fragment.TeamListFragment;

/**
 * The chat page embedded in the app: the team list (support Fragment, a child of this one) above the
 * session list (the module's native SessionRecordFragment, added to this page's container through the
 * Activity's native FragmentManager).
 */
public class TeamAndSessionFragment extends android.support.v4.app.Fragment {
    private Fragment sessionFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.imsdk_layout_team_and_session, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getChildFragmentManager().findFragmentById(R.id.imsdk_teamContent) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.imsdk_teamContent, new TeamListFragment()).commit();
        }
        sessionFragment = MessageModule.getInstance().getSessionRecordFragment();
        if (!sessionFragment.isAdded()) {
            getActivity().getFragmentManager().beginTransaction().add(R.id.imsdk_sessionContent, sessionFragment).commit();
        }
    }

    @Override
    public void onDestroyView() {
        if (sessionFragment != null && sessionFragment.isAdded() && !getActivity().isFinishing()) {
            getActivity().getFragmentManager().beginTransaction().remove(sessionFragment).commitAllowingStateLoss();
        }
        super.onDestroyView();
    }
}
