/*
 * Builds one HTML combustion report. The header sections (operator, customer, equipment, serial
 * number and fuel) come from the record given to the constructor, while the comments and
 * measurement tables come from every record passed to addRecord. getGeneratedContent drives the
 * work: it loads translated parameter names, then replays the stored records in ascending
 * lastModified order through addContent, which fills parallel per-record lists of dates, times,
 * dilution flags, comments and per-parameter values, and then it concatenates the sections.
 * getMeasuredContent splits the records into tables of at most five test columns, and getTable
 * with fillRow removes entries from the front of those lists, so each table picks up where the
 * previous one stopped. Because the lists are filled and drained as side effects, every record
 * must be added before getGeneratedContent runs.
 */
package com.galvetix.combustionanalyzer.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.Html;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.device.CombustionAnalyzer;
import com.galvetix.combustionanalyzer.realm.model.TestAnalysis;
import com.galvetix.combustionanalyzer.ui.models.SlotData;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HTMLContentGenerator {

    private static final String TAG = "HTMLContentGenerator";
    /**
     * Header record, read by every section builder, by the serial-number checks and by
     * getFileName; it appears in the measurement table only if it is also passed to addRecord.
     */
    private final TestAnalysis log;
    private final Context context;
    /**
     * Parsed parameter list of the record most recently handled by addContent; it is replaced on
     * each call.
     */
    private ArrayList<SlotData> slotData;
    /**
     * Parallel lists in which index k of slotDataKeys, slotDataValues and slotDataUnits describes
     * the same parameter row; keys are stored trimmed, in the order they are first seen across the
     * sorted records.
     */
    private ArrayList<String> slotDataKeys = new ArrayList<>();
    /**
     * After addContent handles record n (zero-based), each inner list holds exactly n+1 strings,
     * one per record so far, blank where that record lacked the parameter; getTable later removes
     * them from the front.
     */
    private ArrayList<ArrayList<String>> slotDataValues = new ArrayList<>();
    /**
     * Unit for each parameter, taken from the first record whose value carries one; it stays ""
     * until then.
     */
    private ArrayList<String> slotDataUnits = new ArrayList<>();

    /**
     * These lists hold one entry per record in sorted order, so position equals column; fillRow
     * consumes the date, time and dilution lists while tables are written, while commentList is
     * only read.
     */
    private ArrayList<String> dilutionList = new ArrayList<>();
    private ArrayList<String> timeList = new ArrayList<>();
    private ArrayList<String> dateList = new ArrayList<>();
    private ArrayList<String> commentList = new ArrayList<>();
    /**
     * Working reference for fillRow, which reads and removes from whatever list is assigned here;
     * it points at that list rather than copying it.
     */
    private ArrayList<String> tableRow = new ArrayList<>();
    /**
     * Number of test columns in the table being written: the smaller of 5 and the number of dates
     * not yet written.
     */
    private Integer tableColumnCount = 0;
    /**
     * Keyed by lastModified so that sorting the keys orders records by time; two records with the
     * same timestamp collapse to the one added last.
     */
    private Map<Long, TestAnalysis> addedTestRecord = new HashMap<>();
    /**
     * Filled by putLanguageStrings; maps fixed parameter keys to localized labels.
     */
    private HashMap<String, String> languageMap = new HashMap<>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd yyyy");

    /**
     * Only stores its arguments; the record lists stay empty until addRecord and
     * getGeneratedContent are called.
     */
    public HTMLContentGenerator(Context context, TestAnalysis testRecord) {
        this.context = context;
        this.log = testRecord;

    }

    // Add the content progressively of each test record
    public void addContent(final TestAnalysis testRecord, Integer count) {
        // count is the record's zero-based position from sortRecordandAddContents, and each list
        // here gains one entry per call, so calls must arrive in that order starting at 0; the
        // pattern contains one space, so splitting gives the date part followed by the time part.
        Date dateObj = new Date(testRecord.realmGet$lastModified());
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault());
        String[] formattedDate = dateFormat.format(dateObj).split(" ");

        Logger.debug(TAG, "content is added");
        dateList.add(formattedDate[0]);
        timeList.add(formattedDate[1]);
        commentList.add(testRecord.realmGet$operatorComments());
        // Stores a localized yes or no string chosen from the record's dilution flag.
        dilutionList.add(context.getString(testRecord.realmGet$isInDilutionMode() ? R.string.log_yes : R.string.log_no));

        // The anonymous TypeToken subclass keeps the List<SlotData> type at runtime, so Gson
        // builds SlotData elements instead of generic maps.
        Type listType = new TypeToken<List<SlotData>>() {
        }.getType();
        slotData = new Gson().fromJson(testRecord.realmGet$slotDataString(), listType);

        for (SlotData item : slotData) {
            // Keys are compared after trimming, so " T-Air" and "T-Air" share one row.
            if (!slotDataKeys.contains(item.key.trim())) {
                Logger.debug(TAG, item.key.trim());
                slotDataKeys.add(item.key.trim());
                Logger.debug(TAG, item.key.trim());
                ArrayList<String> temp = new ArrayList<>();
                // A parameter first seen in a later record is padded with one blank per earlier
                // record, so its value lands at index count; for example, first seen at count 2
                // gives ["", ""] and then the value at index 2.
                for (int i = 0; i < count; i++) {
                    temp.add("");
                }
                slotDataValues.add(temp);
                // Placeholder that keeps slotDataUnits the same length as slotDataKeys, so the
                // index lookups below stay aligned.
                slotDataUnits.add(""); // Dummy value
            }
            int index = slotDataKeys.indexOf(item.key.trim());
            // Splits on single spaces: token 0 is the number shown in the table, and the unit is
            // token 1 only when there are exactly two tokens. "12.5 psi" gives "12.5" and "psi",
            // "12.5 -" gives no unit, and "12.5  psi" with two spaces splits into three tokens and
            // leaves the unit unset.
            String[] slotDataRow = item.value.trim().split(" ");
            slotDataValues.get(index).add(slotDataRow[0]);
            // The first stored unit wins; later records cannot replace it.
            if (slotDataRow.length == 2 && slotDataUnits.get(index).equals("")) {
                slotDataUnits.set(index, slotDataRow[1].trim().equals("-") ? "" : slotDataRow[1].trim());
            }
        }

        // Brings every known parameter to exactly count+1 entries, so all rows stay aligned with
        // dateList, including parameters that this record lacks or repeats.
        for (int i = 0; i < slotDataKeys.size(); i++) {

            int paramSize = slotDataValues.get(i).size();
            /*If parameter has no value for this record add a blank, if it has extra values remove them*/
            if (paramSize < count + 1)
                slotDataValues.get(i).add("");
            else if (paramSize > count + 1) {
                Logger.debug(Logger.TAG, "Parameter: "
                        + slotDataKeys.get(i)
                        + " Parameter Values: " + paramSize
                        + " Extra Records: " + (paramSize - (count + 1)));
                // Removal works from the end, so the first value stored for a repeated key
                // survives; for example, at count 1 a key listed three times reaches size 4 with 2
                // extra, and indices 3 then 2 are removed, leaving 2 entries.
                for (int j = 1; j <= (paramSize - (count + 1)); j++) {
                    slotDataValues.get(i).remove(paramSize - j);
                    Logger.debug(Logger.TAG, "Removing record" + j);
                }
            }
        }
    }

    //Sort the List of Records and Call AddContent Function for Creating HTML File
    public void sortRecordandAddContents() {
        // Sorting the timestamps gives ascending time order; the index passed to addContent
        // becomes the record's column position, starting at 0.
        ArrayList<Long> listOfValues = new ArrayList<>(addedTestRecord.keySet());
        Collections.sort(listOfValues);
        int count = 0;
        for (Long value : listOfValues) {
            addContent(addedTestRecord.get(value), count); // Call Add Content Function
            count++;
        }
    }

//Call before generating the content
    public void addRecord(TestAnalysis testRecord) {
        // Only stores the record; nothing is parsed until getGeneratedContent runs.
        addedTestRecord.put(testRecord.realmGet$lastModified(), testRecord);
    }

    /**
     * Concatenate all the sections to generate the content of the whole document
     *
     * @return string containing the content
     */
    @NonNull
    public String getGeneratedContent() {
        // The label map must be filled before getTable looks labels up, and the records must be
        // replayed before the concatenation because the comments and measured sections read the
        // lists addContent fills; the operands are evaluated left to right, so comments are read
        // before the tables drain the other lists.
        putLanguageStrings();
        sortRecordandAddContents();
        return getDocumentStartContent() +
                getOperatorContent() +
                getCustomerContent() +
                getEquipmentContent() +
                getCommentsContent() +
                getMeasuredContent() +
                getDocumentEndContent();

    }

    /**
     * This section includes all the CSS styling used to generate appropriate HTML
     *
     * @return string containing the CSS and HTML start tag
     */
    public String getDocumentStartContent() {
        String documentContent = "";

        // The head holds the report title and every style rule and leaves body open;
        // getDocumentEndContent closes body and html.
        String headTag = "<html><head><title>" + AppController.getInstance().getStringRef().getString(R.string.combustion_report) + "</title>" +
                // CSS for styling
                "<style>" +
                "body { background-size: 100% 100%;" +
                "width: 100vw;" +
                "height: auto; }" +
                "div%23wrapperHeader { " +
                "width:100%; " +
                "height: 180px; " +
                "text-align:center; }" +
                "div%23wrapperHeader div%23header { width:90%; height:80px; margin:20px auto; }" +
                "div%23wrapperHeader div%23header h2, div%23wrapperHeader div%23header h3 { position: relative; left: 10px; }" +
                "div%23wrapperHeader div%23header img { width:; height:80px; /*float: left;*/ margin:0 auto; }" +
                "div%23wrapperHeader div%23status div%23success { width: 150px; height: 60px; margin:10px auto; background: #9ACD32; }" +
                "div%23wrapperHeader div%23status div%23error { width: 150px; height: 60px; margin:10px auto; background: #FF0000; }" +
                "div%23wrapperHeader div%23status h1 { text-align:center; position: relative; top: 20%; color: #fff; }" +
                "div%23wrapperCalibrationDetails h2, " +
                "div%23wrapperDeviceDetails h2, " +
                "div%23wrapperGasDetails h2, " +
                "div%23wrapperCustomerDetails h2 { " +
                "color: #07A9E7; " +
                "margin: 10px 40px; }" +
                "hr { margin: 0 20px; height: 1px; }" +
                "div%23leftPortion { width: 40%; float: left; }" +
                "div%23rightPortion { width: 40%; float: right; }" +
                "div%23clear{ clear:both; }" +
                "th, td { border: 1px solid black; border-collapse: collapse;text-align: center; }" +
                "table{ table-layout: fixed; " +
                "page-break-after: auto; " +
                "margin-left: 10px; margin-right: 10px; border-spacing: 0; overflow: hidden;}" +
                "thead,tr{ page-break-inside: avoid; page-break-after: avoid !important; page-break-before: avoid !important; }" +
                "tbody, tr" +
                "{ page-break-inside: avoid; page-break-before: avoid;}" + " tr.page-break {display: block; page-break-inside: avoid; page-break-after: avoid !important; page-break-before: avoid !important; white-space: no-wrap; }" +
                " thead {display: table-header-group; margin-top:0px; }" +
                "</style>" +
                "</head><body>";
        documentContent += headTag;

        return documentContent;
    }

    /**
     * Creates the block for the operator section of the document
     *
     * @return the HTML string that designs the operator's content
     */

//Operator Section Creation
    private String getOperatorContent() {
        // Address lines split on "\n" become escaped text joined with <br>.
        String operatorAddress = getHTMLFormatLines(log.realmGet$operatorAddress(), "\n");
        final String name = getHTMLFormat(log.realmGet$operatorName());
        // Only the first space-separated token of the string returned by Utils.getDateTime is
        // shown, in operatorDate.
        final String[] timeAndDate = Utils.getDateTime(context, log.realmGet$lastModified()).split(" ");

        // A whitespace-only name collapses to "", so the heading shows nothing instead of escaped
        // blanks.
        String operatorName = name.trim().length() == 0 ? "" : name;


        // Opens two divs: the full-width outer one, which operatorDate closes, and the 80% one,
        // which operatorLogoDiv closes; header's div is closed by operatorAddressDiv.
        String operatorDivTag = "<div style=\"width: 100%\">" +
                "<div style=\"float: left; width: 80%; margin-left: 10px;margin-top:10px\">";

        String header = "<div style=\"width: 50%;float: left;\">";
        String operatorHeader = "<div style=\"overflow: hidden;\">" +
                "<h4 style=\"float: left;color:black\">" + context.getString(R.string.operator).toUpperCase() + " |&nbsp;&nbsp;</h4>" +
                "<h3 style=\"color:black;\">" + operatorName + "</h3>" + "</div>";

        String operatorAddressDiv = "<div style=\"float: left; clear: left;\">" + "<p style=\"font-size:18px;margin-top:0px;\">" + operatorAddress + "</p></div></div>";

        String operatorLogoDiv = "<div style=\" \">" +
                getOperatorLogo() +
                "</div></div>";

        String operatorDate = "<div style=\"float: left;margin-top:10px\">" +
                "<p style=\"font-size:18px\">" + timeAndDate[0] + "<br /></p>" + "</div></div>";

        // The append order matches the tag nesting; reordering these pieces would close the wrong
        // divs.
        String documentContent = operatorDivTag;
        documentContent += header;
        documentContent += operatorHeader;
        documentContent += operatorAddressDiv;
        documentContent += operatorLogoDiv;
        documentContent += operatorDate;

        return documentContent;
    }

    private String getOperatorLogo() {
        String logo = "";
        // With no stored logo the method returns "", so no img tag is written.
        if (log.realmGet$operatorLogo().trim().length() == 0)
            return logo;
        Bitmap logoImage = ImageUtility.decodeFromString(log.realmGet$operatorLogo());
        // Only images taller than 100 or wider than 200 are scaled; smaller ones keep their size.
        if (logoImage.getHeight() > 100 || logoImage.getWidth() > 200)
            logoImage = resizeImage(logoImage);
        String logoEncoded = ImageUtility.encodeImage(logoImage, 100);
        // The logo is inlined as a base64 data URI, so the HTML needs no separate image file.
        logo = "<img style=\"float: left;max-width:200px;width:auto;height:auto\" " +
                " src=\"data:image/gif;base64," + logoEncoded + "\" alt=\"logo\" />";
        return logo;
    }

    private Bitmap resizeImage(Bitmap image) {
        int height = 100;
        int width = 200;
        // The ratio is height over width. 0.5 is the ratio of the 100 by 200 box, so whichever
        // side is fixed, the other stays within its bound; for example, at ratio 0.5 or more,
        // width = 100 / ratio is at most 200. The int casts truncate.
        float imageAspectRatio = (float) image.getHeight() / (float) image.getWidth();
        // Images at least half as high as wide get a height of 100, and wider ones get a width of
        // 200, keeping the aspect ratio. For example, 300 wide by 600 high (ratio 2) becomes 50 by
        // 100, 150 by 120 (ratio 0.8) becomes 125 by 100, and 800 by 200 (ratio 0.25) becomes 200
        // by 50.
        if (imageAspectRatio >= 0.5f) {
            width = (int) (height / imageAspectRatio);
        } else {
            height = (int) (width * imageAspectRatio);
        }

        // Passing true filters the source while scaling, which gives a smoother result than
        // nearest-pixel sampling.
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    private String getBlankImage() {
        String blank = "";
        // Decodes the transparent drawable resource and embeds it as a 150px square data URI
        // image.
        String blankEncoded = ImageUtility.encodeImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.transparent), 100);
        blank = "<img style=\"float: left;width:150px;height:150px;\" " +
                " src=\"data:image/gif;base64," + blankEncoded + "\" alt=\"logo\" />";
        return blank;
    }

    private String getGPSImage() {
        String gps = "";
        // The marker string is inserted as base64 exactly as stored, without decoding or
        // re-encoding, so it must already be base64 image data.
        String gpsImage = log.realmGet$customerAddressMarker();
        if (gpsImage.trim().length() == 0)
            return gps;
        gps = "<img style=\"float: left;width:100px;height:100px;\" " +
                " src=\"data:image/gif;base64," + gpsImage + "\" alt=\"logo\" />";
        return gps;
    }

    /**
     * Creates the block for the customer section of the document
     *
     * @return the HTML string that designs the customer's content
     */
    private String getCustomerContent() {
        String customerName = getHTMLFormat(log.realmGet$customerName());
        String customerAddress = getHTMLFormatLines(log.realmGet$customerAddress(), "\n");
        String name = customerName.trim().length() == 0 ? "" : customerName;
        // This full-width div is left open here; the fourth closing tag at the end of
        // getEquipmentContent closes it, so the equipment block renders inside it and the two
        // sections must stay adjacent in getGeneratedContent.
        String customerDivTag = "<div style=\"width: 100%; float: left; clear: left;\">";
        String leftpart = "<div style=\"width: 50%; float: left; clear: left; \">";
        String customerHeader = "<div style=\"overflow: hidden;" +
                "float: left; width: 100%; margin-left: 10px;\">" +
                "<h4 style=\"float: left;\">" + context.getString(R.string.customer).toUpperCase() + " |&nbsp;&nbsp;</h4>" +
                "<h3 style=\"color: black\">" + "&nbsp;&nbsp;" + name + "</h3></div>";

        String customerAddressDiv = "<p style=\"float: left;font-size:18px;margin-top:0px;\">" + customerAddress + "</p>";
        // Empty 5% spacer between the address column and the map-marker column.
        String rightpart = "<div style=\"float: left;width:5%;\">" + "<p></p></div>";
        // The 35% column holds the marker image, or nothing when no marker is stored.
        String customerPhoto = "<div style=\"float: left;" +
                "width:35%; " +
                "margin-top:10px;margin-bottom:10px;\">" +
                "<p style=\"font-size:18px;\">" +
                getGPSImage() +
                "</p></div>";
        String documentContent = customerDivTag +
                leftpart +
                customerHeader +
                "<div style=\"float: left; clear: left; width: 100%; margin-top:0px; margin-left: 10px;\">" +
                "<div style=\"width: 60%\">" +
                customerAddressDiv +
                "</div>" +
                rightpart +
                customerPhoto +
                "</div></div>";

        return documentContent;
    }

    /**
     * Creates the block for the equipment section of the document
     *
     * @return the HTML string that designs the equipment's content
     */
    private String getEquipmentContent() {
        // Each equipment field is escaped, and a whitespace-only value becomes "".
        String equipmentName = getHTMLFormat(log.realmGet$equipmentName());
        String equipment = equipmentName.trim().length() == 0 ? "" : equipmentName;
        equipmentName = equipment;
        String equipmentType = getHTMLFormat(log.realmGet$equipmentType());
        String type = equipmentType.trim().length() == 0 ? "" : equipmentType;
        equipmentType = type;
        String equipmentLocation = getHTMLFormat(log.realmGet$equipmentLocation());
        String location = equipmentLocation.trim().length() == 0 ? "" : equipmentLocation;
        equipmentLocation = location;
        String equipmentPermit = getHTMLFormat(log.realmGet$equipmentPermit());
        String permit = equipmentPermit.trim().length() == 0 ? "" : equipmentPermit;
        equipmentPermit = permit;

        String equipmentDivTag = "<div style=\"width: 50%; float: left;\">";
        // Ends with four closing tags: the details div, this header div, the 50% equipment div and
        // the customer container still open from getCustomerContent.
        String equipmentHeader = "<div style=\"float: left; width: 79%; margin-left: 10px;\">" +
                "<div style=\"overflow: hidden;\">" +
                "<h4 style=\"float: left;\">" + context.getString(R.string.equipment).toUpperCase() + " |&nbsp;</h4>" +
                // Equipment name
                "<h3 style=\"color: black;\">" + equipmentName + "</h3></div>" +
                "<div>" +
                // Equipment details
                "<p style=\"float: left;font-size:18px;margin-top:0px;\">" +
                context.getString(R.string.customer_setup_equipment_type) + ":" + equipmentType + "<br> " +
                context.getString(R.string.customer_setup_equipment_location) + ":" + equipmentLocation + "<br>" +
                context.getString(R.string.customer_setup_equipment_permit_number) + ":" + equipmentPermit + "<br>" +
                "</p></div></div></div></div>";

        String documentContent = equipmentDivTag +
                equipmentHeader;

        return documentContent;
    }

    /**
     * Creates the block for the comments section of the document
     *
     * @return the HTML string that designs the comments' content
     */
    private String getCommentsContent() {

        String commentsDiv = "<div style=\"width: 100%; float: left; clear: left; margin-left: 10px;\">";
        String commentsHeader = "<div style=\"overflow: hidden;\">" +
                "<h4 style=\"float: left;\">" + context.getString(R.string.operator_comments).toUpperCase() + "</h4>" + "</div>";

        // Opens three divs; commentEndDiv closes the bordered and 96% divs, the 2% spacer sits
        // beside them, and util closes the 100% wrapper and commentsDiv.
        String commentsContentDiv = "<div style=\"width: 100%;float: left;\">" +
                "<div style=\"width: 96%;float: left;\">" +
                "<div style=\"border-style: solid; \">";

        // Numbers the comments when more than one record has a comment
        StringBuilder comments = new StringBuilder();
        // The first pass counts non-empty comments and remembers the last one; a formatted comment
        // is "" only when the stored text is empty.
        int cmtCount = 0;
        int lastIndex = 0;
        for (int i = 0; i < commentList.size(); i++) {
            // The regex alternatives try \r\n first, so a Windows line ending counts as one break.
            String temp = getHTMLFormatLines(commentList.get(i), "(\r\n|\r|\n|\n\r)");
            Logger.debug(TAG, "COMMENT: " + temp);
            if (!temp.equals("")) {
                cmtCount++;
                lastIndex = i;
            }
        }
        // With exactly one comment it is shown without a number, and lastIndex points at it.
        if (cmtCount == 1) {
            comments.append(getHTMLFormatLines(commentList.get(lastIndex), "(\r\n|\r|\n|\n\r)"));
        } else {
            // With zero or several comments, each non-empty one is prefixed with its 1-based
            // record position, which matches the test number heading its table column; with zero
            // comments nothing is appended.
            for (int i = 0; i < commentList.size(); i++) {
                String temp = getHTMLFormatLines(commentList.get(i), "(\r\n|\r|\n|\n\r)");
                Logger.debug(TAG, "COMMENT: " + temp);
                // i + 1 is evaluated as an integer before the string concatenation, since
                // evaluation runs left to right, so index 2 gives "3 - ".
                comments.append(temp.equals("") ? "" : i + 1 + " - " + temp + "<br>");
            }
        }
        // overflow-wrap lets long words break inside the bordered box.
        String commentContent = "<p style=\" margin-right: 10px; margin-left: 10px; overflow-wrap:break-word;\"> " + comments.toString() + " </p>";

        String commentEndDiv = "</div>" +
                "</div>";

        String blankSpace = "<div style=\"width: 2% ;float:left;\">&nbsp;</div>";

        String util = "</div>" + "</div>";

        String documentContent = commentsDiv +
                commentsHeader +
                commentsContentDiv +
                commentContent +
                commentEndDiv +
                blankSpace +
                util;

        return documentContent;
    }

    /**
     * Creates the block for the combustion test information section of the document
     *
     * @return the HTML string that designs the combustion test information's content
     */
    private String getMeasuredContent() {
        StringBuilder content = new StringBuilder();
        String table = "";

        Logger.debug(TAG, log.realmGet$combustionAnalyzerSerialNumber());
        String measuredDiv = "<div style=\"width: 100%; float: left; clear: left; text-align: center;margin-top:0px;\">";
        String testInfoContent;
        // MOXOR_PLUS and MOXOR_XR records show only the serial line; other device types also show
        // the fuel name.
        if ((log.realmGet$deviceType() == CombustionAnalyzer.MOXOR_PLUS) || (log.realmGet$deviceType() == CombustionAnalyzer.MOXOR_XR)) {
            StringBuilder moxorInfo = new StringBuilder();
            // The serial line is left out when the header record's serial number is "-".
            moxorInfo.append(log.realmGet$combustionAnalyzerSerialNumber().trim().equals("-") ? "" : "<br>" + "<span style=\"float: left;font-size:18px\">" + context.getString(R.string.serial_number) + ": " + getHTMLFormat(log.realmGet$combustionAnalyzerSerialNumber()) + "</span>")
                    .append("<br>" + "<span style=\"float: left;font-size:18px\">")
                    .append("</span>");
            content.append(measuredDiv);
            testInfoContent = moxorInfo.append(content).toString();

        } else {
            // String.valueOf turns a null fuel name into the text "null" instead of throwing.
            StringBuilder testInfo = new StringBuilder();
            // Serial Number
            testInfo.append(log.realmGet$combustionAnalyzerSerialNumber().trim().equals("-") ? "" : "<br>" + "<span style=\"float: left;font-size:18px\">" + context.getString(R.string.serial_number) + ": " + getHTMLFormat(log.realmGet$combustionAnalyzerSerialNumber()) + "</span>")
                    .append("<br>" + "<span style=\"float: left;font-size:18px\">")
                    .append(context.getString(R.string.fuel))
                    .append(": ")
                    // Fuel Name
                    .append(getHTMLFormat(String.valueOf(log.realmGet$fuelName())))
                    .append("</span>");
            content.append(measuredDiv);
            testInfoContent = testInfo.append(content).toString();
        }
        String blankSpace = "<div style=\"width: 2% ;float:left;\">&nbsp;</div>";

        String leftpart = "<div style=\"float: left; width: 100%; \">";
        String comment = "<p style=\"float: left;margin-left:10px;font-size:18px\">" + testInfoContent + "</p>";
        String tableDiv = "</div>"
                + "<div style=\"width: 100%; clear: left; /*text-align: center;*/\">";

        content.append(blankSpace)
                .append(leftpart)
                .append(comment);
        content.append("</div>");
        content.append(tableDiv);

        // One column per record, since addContent adds one date per record.
        int numberOfColumns = dateList.size();
        // Split test records to fit in the page
        Logger.debug(TAG, Integer.toString(numberOfColumns));
        // Works in chunks of five, and getTable(i) writes tests i+1 to i+5. A double break
        // separates tables but does not follow the last one: 12 records give i = 0, 5, 10 with
        // gaps after 0 and 5 only, 10 records give a gap only after 0, and no records give no
        // table.
        for (int i = 0; i < numberOfColumns; i += 5) {
            content.append(getTable(i));
            if (i < numberOfColumns - 5) {
                content.append("<br>")
                        .append("<br>");
            }
        }
        // Close table container
        table = "</div>";
        // Closes the container opened by tableDiv.
        content.append(table);

        return content.toString();
    }

    /**
     * iteration is the zero-based index of the chunk's first record and is used only to number the
     * headings; the cell values always come from the front of the lists.
     */
    private String getTable(int iteration) {
        StringBuilder content = new StringBuilder();
        String table = "";
        String colgroupDiv = "";
        colgroupDiv = "<br>";
        table = "<table " +
                "cellspacing=\"0\" " +
                " style=\"table-layout:fixed\" " +
                ">";
        // Adding columns dynamically
        content.append(colgroupDiv).append(table);
        // Two fixed 89px columns hold the parameter name and unit, followed by one 104px column
        // per test.
        content.append("<col " +
                "width=\"89px\">");
        content.append("<col " +
                "width=\"89px\">");// unit col
        // Earlier tables have already consumed dateList, so this is the smaller of 5 and the
        // records remaining; 7 records give 5 columns and then 2, with the second table headed 6
        // and 7.
        tableColumnCount = (dateList.size() < 5) ? dateList.size() : 5;
        for (int i = 1; i <= tableColumnCount; i++) {
            content.append("<col " +
                    "width=\"104px\">");
        }

        content.append("<thead >");

        // The header rows sit in a nested table inside one cell spanning all tableColumnCount+2
        // columns, with the same column widths repeated so they line up with the body.
        content.append("<tr><td colspan=\" " + (tableColumnCount + 2) + " \" style=\"border: 0; padding:0;\">");
        content.append("<table style=\"width:100%; page-break-inside: avoid; page-break-after:avoid; page-break-before: avoid; margin-left: 0px; margin-right:0px;\">");
        content.append("<col width=\"89px\">");
        content.append("<col width=\"89px\">");// unit col

        tableColumnCount = (dateList.size() < 5) ? dateList.size() : 5;
        for (int i = 1; i <= tableColumnCount; i++) {
            content.append("<col " +
                    "width=\"104px\">");
        }

        content.append("<tr>");
        content.append("<th id =\"test\" style=\"text-align: left; \">" + context.getString(R.string.test_text) + "</th> <th id\"unit\"></th>   ");
        for (int i = 1; i <= tableColumnCount; i++) {
            // Headings run from iteration+1 upward, so the chunk starting at 5 is numbered 6 to
            // 10.
            content.append("<th id=\"" + i + "\" style=\"width:100px;\">" + (iteration + i) + "</th>");
        }
        content.append("<tr>");
        content.append("<th style=\"text-align: left;\">" + context.getString(R.string.report_date) + "</th><th ></th>");
        // fillRow works on tableRow, and reading it back returns the same list object; the
        // removals fillRow made mean the next table starts at the next unwritten record.
        tableRow = dateList;
        content.append(fillRow(true));
        dateList = tableRow;
        content.append("</tr>");
        content.append("<tr>");
        content.append("<th style=\"text-align: left;\">" + context.getString(R.string.report_time) + "</th><th></th>");
        tableRow = timeList;
        content.append(fillRow(true));
        timeList = tableRow;
        content.append("</tr>");
        // The dilution row is skipped when the header record's serial number is "-", and
        // dilutionList is then left unconsumed.
        if (!log.realmGet$combustionAnalyzerSerialNumber().trim().equals("-")) {
            content.append("<tr>");
            content.append("<th style=\"text-align: left;\">" + context.getString(R.string.report_dilution_mode) + "</th><th></th>");
            tableRow = dilutionList;
            content.append(fillRow(true));
            dilutionList = tableRow;
            content.append("</tr>");
        }
        content.append("</table></td></tr>");
        content.append("</thead>");
        content.append("<tbody>");
        // One body row per parameter, in first-seen order; the label is the localized one when a
        // translation exists and the raw key otherwise.
        for (int i = 0; i < slotDataKeys.size(); i++) {
            content.append("<tr>");
            content.append("<td style=\"text-align: left;\">" + getHTMLFormat(getLanguageString(slotDataKeys.get(i))) + "</td>");
            content.append("<td>" + getHTMLFormat(slotDataUnits.get(i)) + "</td>");
            // Each value list has one entry per record, so consuming the same number of entries as
            // dateList keeps every value under its own test column.
            tableRow = slotDataValues.get(i);
            content.append(fillRow(false));
            slotDataValues.set(i, tableRow);
            content.append("</tr>");
        }
        content.append("</tbody>");

        table = "</table>";
        content.append(table);

        return content.toString();
    }

    /**
     * Emits exactly tableColumnCount cells, each taking and removing the head of tableRow and
     * writing an empty cell once the list runs out; true writes th header cells and false writes
     * td data cells.
     */
    private String fillRow(boolean isAddEmpty) {
        StringBuilder values = new StringBuilder();
        if (isAddEmpty) {
            for (int i = 0; i < tableColumnCount; i++) {
                if (!tableRow.isEmpty()) {
                    values.append("<th >" + getHTMLFormat(tableRow.get(0)) + "</th>");
                    tableRow.remove(0);
                } else {
                    values.append("<th ></th>");
                }
            }
        } else {
            for (int i = 0; i < tableColumnCount; i++) {
                if (!tableRow.isEmpty()) {
                    values.append("<td>" + getHTMLFormat(tableRow.get(0)) + "</td>");
                    tableRow.remove(0);
                } else {
                    values.append("<td></td>");
                }
            }
        }
        return values.toString();
    }

    private String getHTMLFormat(String escape) {
        // Html.escapeHtml turns markup characters such as <, > and & into entities, so record text
        // is shown literally.
        return Html.escapeHtml(escape);
    }

    private String getHTMLFormatLines(String text, String lineBreak) {
        // lineBreak is a regular expression; the limit of -1 keeps trailing empty pieces, so "a\n"
        // gives "a<br>" and an empty text gives "".
        String[] lines = text.split(lineBreak, -1);
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                result.append("<br>");
            }
            result.append(getHTMLFormat(lines[i]));
        }
        return result.toString();
    }


    /**
     * Creates the block for the document's end
     *
     * @return string containing HTML end tag
     */
    public String getDocumentEndContent() {
        // Closes the body and html tags opened by getDocumentStartContent.
        String documentContent = "";
        
        String htmlEndTag = "</body></html>";
        
        documentContent += htmlEndTag;
        
        return documentContent;
    }

    /**
     * Keys must equal the trimmed slot keys exactly; any other key is shown unchanged.
     */
    private void putLanguageStrings() {
        languageMap.put("Pressure", context.getString(R.string.measure_Pressure));
        languageMap.put("T-Stack", context.getString(R.string.measure_T_Stk));
        languageMap.put("T-Air", context.getString(R.string.measure_T_Air));
        languageMap.put("Average Smoke", context.getString(R.string.measure_Avg_Smoke));
        languageMap.put("Oil Derivative", context.getString(R.string.measure_Oil_Derive));
        languageMap.put("Boiler Temp", context.getString(R.string.measure_Boiler_Temp));
    }

    private String getLanguageString(String metric) {
        try {
            Logger.debug(Logger.TAG, "Language Key: " + languageMap.get(metric));
            // A key without a translation is returned as given.
            if (languageMap.get(metric) == null) {
                return metric;
            }
            return languageMap.get(metric);
        } catch (Exception e) {
            e.printStackTrace();
            return metric;
        }
    }

    public String getFileName() {
        Date dateObj = new Date(log.realmGet$lastModified());
        // The pattern contains no space, so split(" ") returns the whole formatted timestamp as
        // date[0].
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd--HHmmss", Locale.getDefault());
        String[] date = dateFormat.format(dateObj).split(" ");
        // Each run of characters other than letters, digits, spaces and underscores becomes a
        // single "_", for example "North Plant #2" becomes "North Plant _2".
        String customerName = log.realmGet$customerName().replaceAll("[^a-zA-Z0-9 _]+", "_");
        String name = "";
        // The device type selects a localized report prefix; any other type leaves it empty, so
        // the title then starts with the timestamp.
        switch (log.realmGet$deviceType()) {
            case CombustionAnalyzer.INSIGHT_PLUS:
                name = context.getString(R.string.INSIGHT_PLUS_reportName);
                break;
            case CombustionAnalyzer.INTECH:
                name = context.getString(R.string.INTECH_reportName);
                break;
            case CombustionAnalyzer.MOXOR_PLUS:
                name = context.getString(R.string.MOXOR_PLUS_reportName);
                break;
            case CombustionAnalyzer.MOXOR_XR:
                name = context.getString(R.string.MOXOR_XR_reportName);
                break;
            case CombustionAnalyzer.PCA_400:
                name = context.getString(R.string.PCA400_reportName);
        }
        // Spaces become "_" after joining, so "North Plant _2" ends the title as "North_Plant__2";
        // the customer part is trimmed first, so spaces at its edges do not become underscores.
        String title = (name + date[0] + "--" + customerName.trim()).replaceAll(" ", "_");
        Logger.debug(TAG, title);
        return title;
    }
}
