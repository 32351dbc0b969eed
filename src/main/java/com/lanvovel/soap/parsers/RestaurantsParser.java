/*
 * Turns restaurant XML into RestaurantModel objects. parse runs this handler through
 * ParserWrapper, and each Restaurant element fills one model from its attributes. Locator then
 * sets the model's distance before it joins the list that parse returns. The list is never
 * cleared, so each instance should read only one text.
 */
package com.lanvovel.soap.parsers;

import com.lanvovel.cache.ormlite.restaurants.RestaurantModel;
import com.lanvovel.utils.Locator;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads restaurants from &lt;Restaurants&gt;&lt;Restaurant .../&gt;...&lt;/Restaurants&gt; and works out
 * each one's distance from the user.
 */
public class RestaurantsParser extends DefaultHandler {

    private List<RestaurantModel> restaurants = new ArrayList<>();

    public List<RestaurantModel> parse(String text) {
        return ParserWrapper.parse(text, this).restaurants;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (!qName.equals("Restaurant"))
            return;
        RestaurantModel restaurant = new RestaurantModel();
        restaurant.setRestaurantId(Long.parseLong(attributes.getValue("id")));
        restaurant.setRestaurantName(attributes.getValue("name"));
        restaurant.setRestaurantAddress(attributes.getValue("address"));
        restaurant.setRestaurantPhone(attributes.getValue("phone"));
        restaurant.setRestaurantEmail(attributes.getValue("email"));
        restaurant.setRestaurantTime(attributes.getValue("hours"));
        restaurant.setMetro(attributes.getValue("metro"));
        // Coordinates stay as text here; Locator parses them later, so each one must be a decimal
        // number or the distance step fails.
        restaurant.setLatitude(attributes.getValue("latitude"));
        restaurant.setLongitude(attributes.getValue("longitude"));
        // The coordinates must already be set on the model by this line, because the distance is
        // measured from them.
        restaurant.setDistance(new Locator().getDistanceToRestaurant(restaurant));
        restaurants.add(restaurant);
    }
}
