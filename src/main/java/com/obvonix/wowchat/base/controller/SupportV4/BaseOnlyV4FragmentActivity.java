/*
 * Activity that hosts a single fragment. createView sets a layout with a fragmentContent
 * container, and initComponent delegates to initFragment, where subclasses place their fragment
 * with replaceMainFragment or addMainFragment. initData is left empty.
 */
package com.obvonix.wowchat.base.controller.SupportV4;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obvonix.wowchat.R;

public abstract class BaseOnlyV4FragmentActivity extends BaseV4Activity{

    public void createView(Bundle savedInstanceState) {
        setContentView(R.layout.layout_only_fragment);
    }
    
    @Override
    protected void initComponent() {
        initFragment();
    }
    
    @Override
    protected void initData() {
        
    }
    
    protected abstract void initFragment();
    
    protected final void replaceMainFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContent,fragment).commit();
    }
    
    protected final void addMainFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(R.id.fragmentContent,fragment).commit();
    }
}
