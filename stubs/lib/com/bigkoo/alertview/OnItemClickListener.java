// Stand-in for bigkoo AlertView (com.bigkoo:alertview, not served by any registry): button callback.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
