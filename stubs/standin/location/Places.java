// Stand-in for the place data behind Baidu's location and geocoding services (stubs/com/baidu): the
// phone's position comes from the system property `location` ("lat,lng", bd09ll), as an emulator's mock
// location, and a small table of places gives the address parts for points near them.
package standin.location;

/** The mocked position and the table of known places. */
public final class Places {

    /** One place: its point and its address parts as Baidu names them. */
    public static final class Place {
        public final double latitude;
        public final double longitude;
        public final String province;
        public final String city;
        public final String district;
        public final String street;
        public final String streetNumber;
        public final int cityCode;

        Place(double latitude, double longitude, String province, String city, String district, String street,
              String streetNumber, int cityCode) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.province = province;
            this.city = city;
            this.district = district;
            this.street = street;
            this.streetNumber = streetNumber;
            this.cityCode = cityCode;
        }
    }

    private static final Place[] TABLE = {
            new Place(39.915, 116.404, "北京市", "北京市", "东城区", "东长安街", "1号", 131),
            new Place(31.236, 121.480, "上海市", "上海市", "黄浦区", "人民大道", "200号", 289),
            new Place(30.259, 120.150, "浙江省", "杭州市", "西湖区", "北山街", "8号", 179),
            new Place(22.547, 114.066, "广东省", "深圳市", "福田区", "深南大道", "6008号", 340),
    };

    private Places() {
    }

    /** The position the setting gives, {latitude, longitude}; null when it is unset or not two numbers. */
    public static double[] mocked() {
        String[] parts = System.getProperty("location", "").split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The table's place within about 5 km of the point, or null: nothing known there. */
    public static Place near(double latitude, double longitude) {
        for (Place p : TABLE) {
            if (Math.abs(p.latitude - latitude) < 0.05 && Math.abs(p.longitude - longitude) < 0.05) {
                return p;
            }
        }
        return null;
    }
}
