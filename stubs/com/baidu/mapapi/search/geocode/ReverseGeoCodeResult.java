// Stand-in for the Baidu Map search SDK, which needs native libraries and Baidu's servers, not
// available here: only the members this app calls; written from its callers. Every search answers,
// on the main thread, with a result that found nothing.
package com.baidu.mapapi.search.geocode;

/** Answer to a point-to-address search; empty (null address parts) when nothing was found. */
public class ReverseGeoCodeResult {
    private AddressComponent addressDetail;
    private String sematicDescription;
    private int cityCode;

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
