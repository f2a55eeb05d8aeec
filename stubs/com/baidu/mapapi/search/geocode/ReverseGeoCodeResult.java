// Stand-in for the Baidu Map search SDK, which needs native libraries and Baidu's servers, not
// available here: only the members this app calls; written from its callers. Every search answers on
// the main thread; a point-to-address search finds the places of standin.location.Places, nothing else.
package com.baidu.mapapi.search.geocode;

import standin.location.Places;

/** Answer to a point-to-address search; empty (null address parts) when nothing was found. */
public class ReverseGeoCodeResult {
    private AddressComponent addressDetail;
    private String sematicDescription;
    private int cityCode;

    /** The answer for that place; empty when null (nothing found). */
    ReverseGeoCodeResult(Places.Place place) {
        if (place != null) {
            addressDetail = new AddressComponent();
            addressDetail.province = place.province;
            addressDetail.city = place.city;
            addressDetail.district = place.district;
            addressDetail.street = place.street;
            addressDetail.streetNumber = place.streetNumber;
            sematicDescription = place.street + place.streetNumber + "附近";
            cityCode = place.cityCode;
        }
    }

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public String getSematicDescription() {
        return sematicDescription;
    }

    public int getCityCode() {
        return cityCode;
    }
}
