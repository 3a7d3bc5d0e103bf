/*
 * Holds the details of one number lookup (country, location, carrier, line type, validity and
 * local format), which the constructor sets and getters return.
 */
package renmeno.mobilenumbertracker.Live_Model;

public class Live_Info {

    public Live_Info(String countryName, String location, String carrier, String line_type, boolean valid, String localFormat) {
        this.countryName = countryName;
        this.location = location;
        this.carrier = carrier;
        this.line_type = line_type;
        this.valid = valid;
        this.localFormat = localFormat;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getLocation() {
        return location;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getLine_type() {
        return line_type;
    }

    public boolean getValid() {
        return valid;
    }

    public String getLocalFormat() {
        return localFormat;
    }

    /**
     * intlFormat is not a constructor argument, so this returns null unless code in this package
     * assigns the package-access field directly.
     */
    public String getIntlFormat() {
        return intlFormat;
    }

    String countryName;
    String location;
    String carrier;
    String line_type;
    boolean valid;
    String localFormat;
    String intlFormat;
}
