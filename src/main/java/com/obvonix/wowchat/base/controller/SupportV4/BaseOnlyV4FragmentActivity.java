package com.obvonix.wowchat.base.controller.SupportV4;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obvonix.wowchat.R;

public abstract class BaseOnlyV4FragmentActivity extends BaseV4Activity{

    public void createView(Bundle savedInstanceState) {
        setContentView(R.layout.layout_only_fragment);
    }
    
    /**
     * onCreate calls createView before initComponent, so the fragment container from
     * layout_only_fragment exists when initFragment runs.
     */
    @Override
    protected void initComponent() {
        initFragment();
    }
    
    @Override
    protected void initData() {
        
    }
    
    protected abstract void initFragment();
    
    protected final void replaceMainFragment(Fragment fragment) {
        getSupportFragmentManager().a().b(R.id.fragmentContent,fragment).h();
    }
    
    protected final void addMainFragment(Fragment fragment) {
        getSupportFragmentManager().a().a(R.id.fragmentContent,fragment).h();
    }
}
