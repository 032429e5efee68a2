/*
 * Holds one contacts row as text, filled by RigDatabase.getRecord from 13 of the row's columns.
 */
package app.listeners;

// One row of the contacts table
public class RigRecord {
    public String rowId;
    public String api;
    public String rigOperator;
    public String rig;
    public String wellOperator;
    public String wellName;
    public String county;
    public String legalLocation;
    public String rigStatus;
    public String startDate;
    public String endDate;
    public String longitude;
    public String latitude;

    // Initialize with default values
    public RigRecord() {
        // Fields start as the four-letter text "null", not a null reference, so an unfilled record
        // shows that text and an == null check never matches.
        rowId = "null";
        api = "null";
        rigOperator = "null";
        rig = "null";
        wellOperator = "null";
        wellName = "null";
        county = "null";
        legalLocation = "null";
        rigStatus = "null";
        startDate = "null";
        endDate = "null";
        longitude = "null";
        latitude = "null";
    }
}
