/*
 * Shows address search results as rows of formatted address text and draws the first
 * case-insensitive match of the current query in bold white. The caller owns the list instance: it
 * changes the list in place, then calls setQuery and a notify method. Rows read both the list and
 * the query when they are bound. A tapped row hands its AddressComponent to the
 * OnAddressSelectedListener.
 */
package com.studio.weather.forecast.ui.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import common.utils.Logger;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.ui.base.BaseViewHolder;
import com.studio.weathersdk.models.search.AddressComponent;

import java.util.List;
import java.util.Locale;

public class ItemSearchAdapter extends RecyclerView.Adapter<BaseViewHolder> {

  private Context context;
  private OnAddressSelectedListener listener;
  private List<AddressComponent> addresses;
  /**
   * Last text given to setQuery; a null or empty value turns highlighting off.
   */
  private String query;

  ItemSearchAdapter(Context context, OnAddressSelectedListener listener,
      List<AddressComponent> addresses) {
    this.context = context;
    this.listener = listener;
    this.addresses = addresses;
  }

  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    View view =
        LayoutInflater.from(context).inflate(R.layout.item_search_address, viewGroup, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position) {
    holder.bindItem(position);
  }

  @Override
  public int getItemCount() {
    // Reads the caller's list directly, so after a notify call it reflects changes made in place.
    return addresses.size();
  }

  public void setQuery(String query) {
    Logger.debug(query);
    this.query = query;
  }

  public class ViewHolder extends BaseViewHolder {

    @BindView(R.id.tv_address)
    TextView tvAddress;

    ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    @Override
    protected void onBindItem() {

    }

    @Override
    public void bindItem(int position) {
      super.bindItem(position);
      AddressComponent address = addresses.get(position);
      if (address != null) {
        String fullAddress = address.formatted_address;
        if (query != null && !query.isEmpty()) {
          // Both sides are lowercased with the same default locale so the match ignores case; for
          // example, query "par" is found at index 0 in "Paris, France".
          int index = fullAddress.toLowerCase(Locale.getDefault())
              .indexOf(query.toLowerCase(Locale.getDefault()));
          // Computed before the -1 check but used only when there is a match; in the example above
          // end is 3, so "Par" gets the style.
          int end = index + query.length();
          if (index != -1) {
            // The span covers index up to end, and SPAN_EXCLUSIVE_EXCLUSIVE keeps the style from
            // spreading to text inserted at either edge of the match.
            Spannable spanText = new SpannableString(fullAddress);
            // A single empty state set matches every view state, so the color stays white in any
            // state of the row.
            ColorStateList whiteColor = new ColorStateList(new int[][]{new int[]{}},
                new int[]{Color.WHITE});
            // -1 keeps the default text size.
            spanText.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, -1, whiteColor, null),
                index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAddress.setText(spanText);
          } else {
            // With no match the plain text is set, which also clears any span left on a recycled
            // row.
            tvAddress.setText(fullAddress);
          }
        } else {
          tvAddress.setText(fullAddress);
        }
        // The listener is set on each bind, so a recycled row reports the address it now shows.
        itemView.setOnClickListener(view -> onItemClick(address, view));
      }
    }

    private void onItemClick(AddressComponent address, View view) {
      if (listener != null) {
        listener.onAddressSelected(address);
      }
    }
  }

  /**
   * AddressSearchView extends this, so the activity that implements that view receives the picked
   * address.
   */
  public interface OnAddressSelectedListener {

    void onAddressSelected(AddressComponent address);
  }
}
