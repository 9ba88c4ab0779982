/*
 * Attaches the address TextView of a search result row to ItemSearchAdapter.ViewHolder and clears
 * it on unbind, which may run only once.
 */
package com.studio.weather.forecast.ui.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.prp.R;

public class ItemSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ItemSearchAdapter.ViewHolder target;

  public ItemSearchAdapter$ViewHolder_ViewBinding(ItemSearchAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws at bind time if the row layout lacks tv_address or that view is not a TextView.
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemSearchAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddress = null;
  }
}
