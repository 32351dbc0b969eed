/*
 * Binds restaurants to partial_restaurant rows showing address, phone and metro. When
 * RestaurantSelector.hasData accepts the restaurant, the row also shows a distance that Locator
 * computes and a string template formats. Rows are recycled through a ViewHolder kept in the
 * view's tag, so each text field is set again for every position.
 */
package com.lanvovel.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvovel.app.map.RestaurantSelector;
import com.lanvovel.burgerking.R;
import com.lanvovel.cache.ormlite.restaurants.RestaurantModel;
import com.lanvovel.utils.Locator;

import java.util.List;

public class RestaurantsAdapter extends ArrayAdapter<RestaurantModel> {
    private Activity activity;

    public RestaurantsAdapter(Activity activity, List<RestaurantModel> restaurants){
        super(activity, R.layout.partial_restaurant, restaurants);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        // Inflation and view lookups happen only for new rows; recycled rows reuse the holder from
        // the tag.
        if(convertView == null){
            convertView = getInflatedLayout(parent);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.address = (TextView) convertView.findViewById(R.id.address);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
            viewHolder.metro = (TextView) convertView.findViewById(R.id.metro);
            viewHolder.distance = (TextView) convertView.findViewById(R.id.distance);

            convertView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        RestaurantModel restaurant = getItem(position);
        holder.address.setText(restaurant.getRestaurantAddress());
        holder.phone.setText(restaurant.getRestaurantPhone());
        holder.metro.setText(restaurant.getMetro());

        // Distance text is set only when RestaurantSelector.hasData accepts the restaurant;
        // otherwise it is emptied, since a recycled row may still show another one's.
        if(RestaurantSelector.hasData(restaurant))
            holder.distance.setText(formatDistance(restaurant));
        else
            holder.distance.setText("");

        return convertView;
    }
    private View getInflatedLayout(ViewGroup parent){
        LayoutInflater inflater = activity.getLayoutInflater();
        return inflater.inflate(R.layout.partial_restaurant, parent, false);
    }
    /**
     * A new Locator is created on each call, so each row bound with distance data builds one.
     */
    private String formatDistance(RestaurantModel restaurant){
        String stringTemplate = activity.getString(R.string.map_restaurant_distance);
        Locator locator = new Locator();
        // The distance is an int passed to String.format. The map_restaurant_distance template
        // needs an integer-compatible specifier, or String.format throws
        // IllegalFormatConversionException. For example, a template "%d m" with 350 gives "350 m".
        int distance = locator.getDistanceToRestaurant(restaurant);

        return String.format(stringTemplate, distance);
    }
    /**
     * Cached text views of one row.
     */
    static class ViewHolder {
        TextView address;
        TextView phone;
        TextView metro;
        TextView distance;
    }
}
