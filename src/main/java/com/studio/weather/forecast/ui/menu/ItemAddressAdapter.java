/*
 * Shows saved addresses as cards in a RecyclerView and reports taps to an AddressListener. The
 * list is held by reference, not copied, so the owner's changes show once it calls a notify
 * method, and removal and updateAddress edit that same list in place. A card tap reports the
 * address as chosen. The more icon opens a popup whose remove action drops the row at once and
 * reports the deletion 1.5 seconds later. Rows fill from the address's WeatherEntity, or show a
 * loading spinner while it has no current data.
 */
package com.studio.weather.forecast.ui.menu;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.ui.base.BaseViewHolder;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.util.WidgetServiceUtils;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.WeatherEntity;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

public class ItemAddressAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private List<Address> addresses;
    private AddressListener listener;

    ItemAddressAdapter(Context context, List<Address> addresses, AddressListener listener) {
        this.context = context;
        this.addresses = addresses;
        this.listener = listener;
    }

    /**
     * Called from the delayed handler. The listener's null check happens before the call is
     * posted.
     */
    private void notifyListenerDeleted(Address address) {
        listener.onAddressDeleted(address);
    }

    private boolean onMenuItemClicked(Address address, MenuItem item) {
        switch (item.getItemId()) {
            // Returning true marks the click as handled. Other items fall through with false.
            case R.id.action_remove:
                removeAddress(address);
                if (listener != null) {
                    // Handler() takes the calling thread's looper, here the thread of the popup
                    // click. The listener hears of the deletion 1500 ms after the row has left the
                    // list.
                    new Handler().postDelayed(() -> notifyListenerDeleted(address), 1500);
                }
                return true;
            default:
                return false;
        }
    }

    private void removeAddress(Address address) {
        // Matches by id with equals and removes only the first match. If nothing matches, the list
        // and the view stay unchanged.
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getId().equals(address.getId())) {
                notifyItemRemoved(i);
                addresses.remove(i);
                break;
            }
        }
    }

    private void showPopupMenu(View view, Address address) {
        PopupMenu popup = new PopupMenu(context, view);
        popup.setOnMenuItemClickListener(item -> onMenuItemClicked(address, item));
        popup.inflate(R.menu.menu_address_item);
        popup.show();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bindItem(position);
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the item_address layout, and viewType is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces the first entry whose id equals the given one and redraws only that row. An address
     * not in the list is ignored.
     */
    void updateAddress(Address address) {
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getId().equals(address.getId())) {
                addresses.set(i, address);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Implemented by the owner. onAddressDeleted arrives after the removal delay, and
     * onAddressChosen arrives on a card tap.
     */
    public interface AddressListener {
        void onAddressDeleted(Address address);

        void onAddressChosen(Address address);
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_background)
        ImageView ivBackground;
        @BindView(R.id.iv_current_location)
        ImageView ivCurrentLocation;
        @BindView(R.id.tv_address_name)
        TextView tvAddressName;
        @BindView(R.id.iv_summary)
        ImageView ivSummary;
        @BindView(R.id.tv_temperature)
        TextView tvTemperature;
        @BindView(R.id.tv_temperature_unit)
        TextView tvTemperatureUnit;
        @BindView(R.id.iv_address_more)
        ImageView ivAddressMore;
        @BindView(R.id.loading_icon)
        AVLoadingIndicatorView loadingIcon;
        @BindView(R.id.card_address_item)
        CardView cardAddressItem;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated binding class.
            ButterKnife.bind(this, itemView);
        }

        private void onCardClicked(Address address, View view) {
            if (listener != null) {
                listener.onAddressChosen(address);
            }
        }

        private void onMoreClicked(Address address, View view) {
            // The popup anchors on the more icon itself, whichever view was clicked.
            showPopupMenu(ivAddressMore, address);
        }

        @Override
        protected void onBindItem() {
            // Placeholder state: dashes, the unit letter from the setting, spinner hidden, images
            // cleared through Glide, current-location icon gone and the more icon visible.
            tvAddressName.setText("--");
            tvTemperature.setText("--");
            if (AppSettings.isFahrenheit(context)) {
                tvTemperatureUnit.setText("F");
            } else {
                tvTemperatureUnit.setText("C");
            }
            loadingIcon.hide();
            Glide.with(context).clear(ivSummary);
            Glide.with(context).clear(ivBackground);
            ivCurrentLocation.setVisibility(View.GONE);
            ivAddressMore.setVisibility(View.VISIBLE);
        }

        @Override
        public void bindItem(int position) {
            super.bindItem(position);
            // The position indexes the shared list, so the list must match what the adapter last
            // reported.
            Address address = addresses.get(position);
            WeatherEntity weatherEntity = address.getWeatherEntity();
            tvAddressName.setText(address.getAddressName());
            // The icon and background both depend on the current icon code and the entity's
            // current hour.
            if (weatherEntity != null && weatherEntity.getCurrently() != null) {
                WeatherUtils.loadImageWithCrop(context,
                        WidgetServiceUtils.getWeatherIcon(weatherEntity.getCurrently().getIcon(),
                                WidgetServiceUtils.getCurrentHour(weatherEntity)),
                        R.drawable.cloudy_color,
                        ivSummary);
                WeatherUtils.loadImageWithCrop(context,
                        WidgetServiceUtils.pickBackground(weatherEntity.getCurrently().getIcon(),
                                WidgetServiceUtils.getCurrentHour(weatherEntity)),
                        R.drawable.bg_clear_day,
                        ivBackground);
                // The stored temperature is treated as Fahrenheit. It is shown rounded as-is in
                // Fahrenheit mode and converted first for Celsius. Example: 71.6 shows as 72 in
                // Fahrenheit mode.
                if (AppSettings.isFahrenheit(context)) {
                    tvTemperature.setText(String.valueOf(Math.round(weatherEntity.getCurrently().getTemperature())));
                } else {
                    tvTemperature.setText(String.valueOf
                            (Math.round(
                                    WeatherUtils.fahrenheitToCelsius(weatherEntity.getCurrently().getTemperature()))));

                }
            } else {
                // With no current data yet, the spinner stands in and the name stays the only
                // filled field.
                loadingIcon.show();
            }

            // Only shows the icon; this method has no branch that hides it.
            if (address.isCurrentAddress()) {
                ivCurrentLocation.setVisibility(View.VISIBLE);
            }

            // Listeners are set on every bind, so a reused holder acts on its new address.
            cardAddressItem.setOnClickListener(view -> onCardClicked(address, view));
            ivAddressMore.setOnClickListener(view -> onMoreClicked(address, view));
        }

    }
}
