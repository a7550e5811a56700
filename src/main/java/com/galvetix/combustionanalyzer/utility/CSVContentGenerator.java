/*
 * Builds the text of a CSV report for a set of combustion test records. The report has a header
 * block of date, operator, facility, equipment and comments, all taken from one summary record,
 * followed by a table with one column per test. Records are queued with addRecord, keyed by their
 * modification time. getGeneratedContent sorts them and feeds each one to addContent, which fills
 * parallel per-parameter lists of values and units. getMeasuredContent then writes those lists out
 * as rows. All of these lists are instance fields that are never cleared.
 */
package com.galvetix.combustionanalyzer.utility;

import android.content.Context;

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

public class CSVContentGenerator {

    /**
     * Chosen in addContent from the analyzer's setting: 0 gives a comma and any other value gives
     * a semicolon. Every row writer reads this field.
     */
    private String csvDelimiter;
    private final Context context;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd yyyy");
    /**
     * slotDataKeys, slotDataValues and slotDataUnits are parallel by index. Position k of each
     * holds one parameter's trimmed name, its list of per-test values and its first non-empty
     * unit. Keys keep the order in which they were first seen across records.
     */
    private ArrayList<String> slotDataKeys = new ArrayList<>();
    private ArrayList<ArrayList<String>> slotDataValues = new ArrayList<>();
    private ArrayList<String> slotDataUnits = new ArrayList<>();
    /**
     * dilutionList, timeList, dateList and commentList each gain exactly one entry per addContent
     * call, so entry i of each belongs to test column i.
     */
    private ArrayList<String> dilutionList = new ArrayList<>();
    private ArrayList<SlotData> slotData;
    private ArrayList<String> timeList = new ArrayList<>();
    private ArrayList<String> dateList = new ArrayList<>();
    private ArrayList<String> commentList = new ArrayList<>();
    /**
     * Summary record that supplies the header fields, the fuel and the serial number; it is
     * separate from the records queued for the table.
     */
    private final TestAnalysis log;
    /**
     * Queued records keyed by lastModified. A second record with the same timestamp replaces the
     * first, and the unordered HashMap is put in order by the sort in sortRecordandAddContents.
     */
    private Map<Long, TestAnalysis> addedTestRecord = new HashMap<>();

    public CSVContentGenerator(final Context context, final TestAnalysis log) {
        this.context = context;
        this.log = log;
    }

    // Adds one test record's values as the column at the given index
    public void addContent(TestAnalysis content, Integer index) {

        csvDelimiter = CombustionAnalyzer.getInstance().csvReportDelimiter == 0 ? "," : ";";
        Date date = new Date(content.realmGet$lastModified());
        // The fixed pattern contains exactly one space, so the split below yields the date in [0]
        // and the time in [1].
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault());
        String dateTime = format.format(date);
        String[] data = dateTime.split(" ");

        Logger.debug(Logger.TAG, "content is added");

        dateList.add(data[0]);
        timeList.add(data[1]);
        commentList.add(content.realmGet$operatorComments());
        dilutionList.add(content.realmGet$isInDilutionMode() ? context.getString(R.string.log_yes) : context.getString(R.string.log_no));

        Type dataType = new TypeToken<List<SlotData>>() {}.getType();
        Gson gson = new Gson();
        slotData = gson.fromJson(content.realmGet$slotDataString(), dataType);
        // add headers & units
        for (SlotData slot : slotData) {
            // A parameter seen for the first time gets a values list pre-filled with index blanks,
            // so its first real value lands in column index. For example, a key first met at index
            // 2 gets ["", ""] and then its value at position 2; its unit starts blank.
            if (!slotDataKeys.contains(slot.key.trim())) {
                Logger.debug(Logger.TAG, slot.key.trim());
                slotDataKeys.add(slot.key.trim());
                Logger.debug(Logger.TAG, slot.key.trim());
                ArrayList<String> newKeys = new ArrayList<>();
                for (int i = 0; i < index; i++) {
                    newKeys.add("");
                }
                slotDataValues.add(newKeys);
                slotDataUnits.add("");
            }
            int currentIndex = slotDataKeys.indexOf(slot.key.trim());
            // Values look like "number unit": "12.5 ppm" gives the value 12.5 and the unit ppm.
            // Only a two-token value can set the unit, and only while the unit is still empty. A
            // unit of "-" is stored as blank, so the first real unit seen wins.
            String[] splittedValue = slot.value.trim().split(" ");
            slotDataValues.get(currentIndex).add(splittedValue[0]);
            if (splittedValue.length == 2 && slotDataUnits.get(currentIndex).equals("")) {
                slotDataUnits.set(currentIndex, splittedValue[1].trim().equals("-") ? "" : splittedValue[1].trim());
            }
        }

        // Every parameter must end with exactly index+1 entries so the columns stay aligned. A
        // parameter missing from this record gets a blank. One listed twice has its later values
        // removed from the end, keeping the first; at index 2, a key repeated once reaches size 4
        // and the entry at position 3 is removed.
        for (int k = 0; k < slotDataKeys.size(); k++) {
            int valuesSize = slotDataValues.get(k).size();
            if (valuesSize < index + 1) {
                slotDataValues.get(k).add("");
            } else if(valuesSize > index+1){
                Logger.debug(Logger.TAG,"Parameter: "+slotDataKeys.get(k)+" Parameter Values: "+valuesSize+" Extra Records: "+(valuesSize-(index+1)));
                // Removing from the highest position down keeps the lower positions unchanged
                // while entries are deleted.
                for (int r = 1; r <= valuesSize-(index+1); r++) {
                    slotDataValues.get(k).remove(valuesSize-r);
                    Logger.debug(Logger.TAG,"Removing record"+r);
                }
            }
        }
    }

    // sort the records in time order and add them with their test number
    public void sortRecordandAddContents() {
        // Ascending timestamps make the first column the oldest record. count passes each record's
        // column index to addContent, which relies on calls arriving in the order 0, 1, 2 and so
        // on.
        ArrayList<Long> listOfKeys = new ArrayList<>(addedTestRecord.keySet());
        Collections.sort(listOfKeys);
        int count = 0;
        for (Long key : listOfKeys) {
            addContent(addedTestRecord.get(key),count);
            count++;
        }
    }

    public void addRecord(TestAnalysis record) {
        addedTestRecord.put(record.realmGet$lastModified(), record);
    }

    /**
     * Queued records are turned into columns first, which also sets csvDelimiter before any row is
     * written.
     */
    public String getGeneratedContent() {
        sortRecordandAddContents();
        StringBuilder csvContentBuilder = new StringBuilder();

        String reportDate = Utils.getDateTime(context, log.realmGet$lastModified());
        // Keeps only the text before the first space of the formatted time as the report date.
        String arr[] = reportDate.split(" ");
        reportDate = arr[0];

        // Free-text fields are wrapped in quotes, with their own quotes doubled, so a delimiter
        // inside them does not split the cell. Lines holding a lone delimiter act as spacer rows.
        csvContentBuilder.append("Date ")
                .append(csvDelimiter)
                .append(reportDate)
                .append("\n" + csvDelimiter)
                .append("\n")
                .append("Operator").append("\n")
                .append("Name").append(csvDelimiter)
                .append("\"").append(escapeQuotes(log.realmGet$operatorName())).append("\"")
                .append("\n")
                .append("Address").append(csvDelimiter)
                .append("\"").append(escapeQuotes(log.realmGet$operatorAddress())).append("\"")
                .append("\n" + csvDelimiter)
                .append("\n")
                .append("Facility ")
                .append("\n")
                .append("Name") .append(csvDelimiter)
                .append("\"").append(escapeQuotes(log.realmGet$customerName())).append("\"")
                .append("\n")
                .append("Address").append(csvDelimiter)
                .append("\"").append(escapeQuotes(log.realmGet$customerAddress())).append("\"")
                .append("\n" + csvDelimiter)
                .append("\n")
                .append("Equipment")
                .append("\n")
                .append("Name") .append(csvDelimiter)
                .append("\"").append(escapeQuotes(log.realmGet$equipmentName())).append("\"")
                .append("\n")
                .append("Type").append(csvDelimiter)
                .append("\"").append(escapeQuotes(log.realmGet$equipmentType())).append("\"")
                .append("\n")
                .append("Location").append(csvDelimiter)
                .append("\"").append(escapeQuotes(log.realmGet$equipmentLocation())).append("\"")
                .append("\n")
                .append("Permit").append(csvDelimiter)
                .append("\"").append(escapeQuotes(log.realmGet$equipmentPermit())).append("\"");


        StringBuilder commentBuilder = new StringBuilder();
        for (int i = 0; i < commentList.size(); i++) {
            String comment = commentList.get(i);
            // Line breaks are flattened to spaces so each comment stays on one CSV line, and quotes
            // are doubled so the quoted cell holds them. Numbers follow record columns (i+1,
            // matching the Test row), and empty comments are skipped without renumbering. The
            // trailing newline, space and delimiter place the next comment in the second column.
            comment = escapeQuotes(comment.replaceAll("(\r\n|\r|\n|\n\r)", " "));
            Logger.debug(Logger.TAG,"COMMENT: " + comment);
            commentBuilder.append(comment.equals("")?"":"\""+(i+1)+" - " + comment + "\"\n "+csvDelimiter);
        }

        // The comment cells follow their label on the same line, and the line holding a lone
        // delimiter then separates them from the measured table.
        csvContentBuilder.append("\n"+csvDelimiter)
                .append("\n")
                .append("Operator comments")
                .append(csvDelimiter)
                .append(commentBuilder.toString())
                .append("\n" + csvDelimiter)
                .append("\n")
                .append(getMeasuredContent());
        return csvContentBuilder.toString();
    }

    /**
     * Writes the fuel row and an optional serial row, then the table. Each table row starts with a
     * label cell and a second cell, blank or the parameter's unit, before one cell per test
     * column. A serial number of "-" hides both the Serial Number row and the Dilution row.
     */
    public String getMeasuredContent() {
        StringBuilder measuredContentBuilder = new StringBuilder();
        measuredContentBuilder.append("Fuel Name")
                .append(csvDelimiter)
                .append("\"").append(log.realmGet$fuelName()).append("\"")
                .append("\n");

        if(!log.realmGet$combustionAnalyzerSerialNumber().trim().equals("-")){
            measuredContentBuilder.append("Serial Number")
                    .append(csvDelimiter)
                    .append("\"").append(log.realmGet$combustionAnalyzerSerialNumber()).append("\"")
                    .append("\n");
        }

        measuredContentBuilder.append("\n")
                .append("\n")
                .append("\n")
                .append("Test")
                .append(csvDelimiter)
                .append(csvDelimiter);
        // Numbers the columns 1..n, one per recorded date and so one per test. Each number is
        // followed by the delimiter, whereas fillRow puts delimiters only between cells.
        int i = 1;
        for (String name : dateList) {
            measuredContentBuilder.append(i)
                    .append(csvDelimiter);
            i++;
        }
        measuredContentBuilder.append("\n")
                .append("Date")
                .append(csvDelimiter)
                .append(csvDelimiter)
                .append(fillRow(dateList))
                .append("Time")
                .append(csvDelimiter)
                .append(csvDelimiter)
                .append(fillRow(timeList));
        if(!log.realmGet$combustionAnalyzerSerialNumber().trim().equals("-")){
            measuredContentBuilder.append("Dilution")
                    .append(csvDelimiter)
                    .append(csvDelimiter)
                    .append(fillRow(dilutionList));
        }

        for (int k = 0; k < slotDataKeys.size(); k++) {
            String key = slotDataKeys.get(k);
            String name = replaceSubscripts(key);
            // In this class, )-/ is a range, so besides letters and digits it keeps ( ) * + , - .
            // and /. Spaces and other symbols are dropped, so "NO (ppm)" becomes "NO(ppm)". The
            // name is quoted, so a comma it keeps stays inside its cell.
            name = name.replaceAll("[^a-zA-Z0-9()-/]", "");
            measuredContentBuilder.append("\"").append(name).append("\"")
                    .append(csvDelimiter)
                    .append("\"").append(slotDataUnits.get(k)).append("\"")
                    .append(csvDelimiter)
                    .append(fillRow(slotDataValues.get(k)));
        }
        return measuredContentBuilder.toString();
    }

    /**
     * Joins the values as quoted cells separated by the delimiter and ends the line; an empty list
     * yields only the newline.
     */
    private String fillRow(ArrayList<String> values) {
        StringBuilder rowBuilder = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            String value = values.get(i);
            rowBuilder.append("\"" + value + "\"");
            if (i != values.size() - 1) {
                rowBuilder.append(csvDelimiter);
            }
        }
        rowBuilder.append("\n");
        return rowBuilder.toString();
    }

    /**
     * Maps the Unicode subscript digits two to five and subscript x to plain characters, so "CO₂"
     * becomes "CO2" before the name filter, which would otherwise drop the subscript.
     */
    private String replaceSubscripts(String string) {
        string = string.replaceAll("\\u2082", "2")
                .replaceAll("\\u2083", "3")
                .replaceAll("\\u2084", "4")
                .replaceAll("\\u2085", "5")
                .replaceAll("\\u2093", "x");
        return string;
    }

    /**
     * Doubles the quotes in a free-text value so a quoted cell holds them; an unset value reads
     * "null", as appending it did.
     */
    private String escapeQuotes(String value) {
        return String.valueOf(value).replace("\"", "\"\"");
    }
}
