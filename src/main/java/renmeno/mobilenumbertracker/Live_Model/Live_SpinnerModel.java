package renmeno.mobilenumbertracker.Live_Model;

/**
 * One entry of the country spinner: the dialing code (such as "+91") and the country's name.
 */
public class Live_SpinnerModel {

    public Live_SpinnerModel(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    String code;
    String name;
}
