/*
 * Builds one XML report from a set of test analysis records and writes it to a temporary report
 * directory, returning the file's path, or an empty string on failure. Callers add records with
 * addRecord, then call generateXmlFile. That method sorts the records by their last-modified time
 * and runs each through addContent, which fills parallel per-column lists and a per-parameter
 * table of values parsed from each record's JSON slot data. The header fields and the file name
 * come from the TestAnalysis given to the constructor, while the table columns come from the added
 * records. The parsed lists and the DOM document are instance fields that grow with each call.
 */
package com.galvetix.combustionanalyzer.utility;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.device.CombustionAnalyzer;
import com.galvetix.combustionanalyzer.realm.model.TestAnalysis;
import com.galvetix.combustionanalyzer.ui.models.SlotData;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XMLGenerator {
    private final static String TAG = XMLGenerator.class.getSimpleName();
    /**
     * Supplies the header fields, the serial-number checks and the file name. It is not itself one
     * of the table columns unless it is also passed to addRecord.
     */
    private final TestAnalysis xmlContent;
    private DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    /**
     * Stays null if parser configuration fails in the constructor. createElement then throws
     * inside generateXmlFile, the general catch handles it, and the method returns an empty
     * string.
     */
    private Document document;
    private DocumentBuilder builder = null;
    private final Context context;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd yyyy");
    /**
     * slotDataKeys, slotDataValues and slotDataUnits are parallel. Index i names one parameter,
     * its list of per-record values and its single unit.
     */
    private ArrayList<String> slotDataKeys = new ArrayList<>();
    private ArrayList<ArrayList<String>> slotDataValues = new ArrayList<>();
    private ArrayList<String> slotDataUnits = new ArrayList<>();
    /**
     * Like dateList, timeList and commentList, this gets one entry per processed record, in
     * timestamp order, so entry n belongs to table column n.
     */
    private ArrayList<String> dilutionList = new ArrayList<>();
    private ArrayList<String> timeList = new ArrayList<>();
    private ArrayList<String> dateList = new ArrayList<>();
    private ArrayList<String> commentList = new ArrayList<>();
    private ArrayList<SlotData> slotData;
    /**
     * Keyed by lastModified, so a record with the same timestamp as an earlier one replaces it.
     */
    private Map<Long,TestAnalysis> addedTestRecord = new HashMap<>();


    public XMLGenerator(Context context,TestAnalysis xmlContent) {
        this.xmlContent = xmlContent;
        this.context = context;
        try {
            builder = factory.newDocumentBuilder();
            document = builder.newDocument();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
    }


    /**
     * recordNumber is the zero-based position of this record in the sorted sequence. Records must
     * arrive as 0, 1, 2… because the padding below assumes every existing value list already holds
     * exactly recordNumber entries.
     */
    public void addContent(TestAnalysis record, Integer recordNumber) {

        Date date = new Date(record.realmGet$lastModified());
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault());
        String dateString = sdf.format(date);


        // The pattern puts a single space between the date and the time, so token 0 is the date
        // part and token 1 is the time part.
        String currentDate = dateString.split(" ")[0];
        String currentTime = dateString.split((" "))[1];
        Logger.debug(TAG,"content is added");
        dateList.add(currentDate);
        timeList.add(currentTime);
        commentList.add(record.realmGet$operatorComments());

        // Stores the localized yes/no text so the dilution row can be written as-is.
        dilutionList.add(record.realmGet$isInDilutionMode() ? context.getString(R.string.log_yes) : context.getString(R.string.log_no));

        Type listType = new TypeToken<List<SlotData>>(){}.getType();


        String recordString = record.realmGet$slotDataString();
        // Gson needs the TypeToken to produce a List<SlotData> rather than a list of generic maps.
        slotData = new Gson().fromJson(recordString, listType);
        for (SlotData singleSlotData: slotData) {
            // Keys are compared after trimming, so keys differing only in surrounding spaces share
            // one row.
            if (!slotDataKeys.contains(singleSlotData.key.trim())) {
                Logger.debug(TAG,singleSlotData.key.trim());

                slotDataKeys.add(singleSlotData.key.trim());
                Logger.debug(TAG,singleSlotData.key.trim());
                // pad the new parameter with empty values for the earlier records
                ArrayList<String> temp = new ArrayList<>();
                // A parameter first seen in record 2 gets ["", ""] here, and its value is added
                // next, giving three entries that line up with columns 0–2.
                for (int i = 0; i < recordNumber; i++) {
                    temp.add("");
                }
                slotDataValues.add(temp);
                slotDataUnits.add("");
            }

            int slotNum = slotDataKeys.indexOf(singleSlotData.key.trim());
            // A value such as "4.5 %" splits into ["4.5", "%"]. Only the number is stored per
            // record.
            String[] strings = singleSlotData.value.trim().split(" ");


            slotDataValues.get(slotNum).add(strings[0]);
            // The unit is taken only from a two-token value and only while none is recorded, so
            // the first unit seen wins. A "-" unit is kept as empty, which lets a later record
            // still supply a real unit.
            if (strings.length == 2 && slotDataUnits.get(slotNum).equals("")) {
                slotDataUnits.set(slotNum, strings[1].trim().equals("-") ? "" : strings[1].trim());
            }

        }
        // keep every parameter at exactly recordNumber + 1 values
        for (int i = 0; i < slotDataKeys.size(); i++) {
            int stringLength = slotDataValues.get(i).size();
            if (stringLength < recordNumber + 1) {
                slotDataValues.get(i).add("");
            } else if (stringLength > recordNumber + 1) {
                Logger.debug(Logger.TAG, "Parameter: " + slotDataKeys.get(i) + " Parameter Values: " + stringLength + " Extra Records: " + (stringLength - (recordNumber + 1)));
                for (int takeOut = 1; takeOut <= stringLength - (recordNumber + 1); takeOut++) {
                    // For recordNumber 1 and size 4, this removes index 3 and then index 2,
                    // leaving the first two values.
                    slotDataValues.get(i).remove(stringLength - takeOut);
                    Logger.debug(Logger.TAG, "Removing record"+ takeOut);
                }
            }
        }
    }

    public void sortRecordandAddContents() {
        int index = 0;
        // Sorting the timestamps ascending makes the table columns chronological, and the loop
        // index becomes each record's recordNumber.
        ArrayList<Long> sortedRecord = new ArrayList<Long>(addedTestRecord.keySet());
        Collections.sort(sortedRecord);

        for (Long timeStamps: sortedRecord ) {
            addContent(addedTestRecord.get(timeStamps),index);
            index ++;
        }

    }

    public void addRecord(TestAnalysis record) {
        addedTestRecord.put(record.realmGet$lastModified(),record);

    }

    /**
     * The annotation tells Android lint that callers must run on API level 26 or higher.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public String generateXmlFile() {
        // Must come first, because every list used for the table is filled only here.
        sortRecordandAddContents();
        try {
            //FORM ELEMENTS

            Element rootElement = document.createElement("Record");
            document.appendChild(rootElement);

            // Only the first space-separated token of the formatted time is used as the report
            // date.
            String[] startDateTime = Utils.getDateTime(context, xmlContent.realmGet$lastModified()).split(" ");
            String startdate = startDateTime[0];

            //file start date
            Element dateElement = document.createElement("Date");
            dateElement.appendChild(document.createTextNode(startdate));
            rootElement.appendChild(dateElement);

            Element operatorElement = document.createElement("Operator");
            rootElement.appendChild(operatorElement);

            Element operatorName = document.createElement("OperatorName");
            operatorName.appendChild(document.createTextNode(xmlContent.realmGet$operatorName()));
            operatorElement.appendChild(operatorName);

            Element operatorAddress = document.createElement("OperatorAddress");
            operatorAddress.appendChild(document.createTextNode(xmlContent.realmGet$operatorAddress()));
            operatorElement.appendChild(operatorAddress);

            Element facilityElement = document.createElement("Facility");
            rootElement.appendChild(facilityElement);

            Element facilityName = document.createElement("FacilityName");
            facilityName.appendChild(document.createTextNode(xmlContent.realmGet$customerName()));
            facilityElement.appendChild(facilityName);

            Element facilityAddress = document.createElement("FacilityAddress");
            facilityAddress.appendChild(document.createTextNode(xmlContent.realmGet$customerAddress()));
            facilityElement.appendChild(facilityAddress);

            Element equipmentElement = document.createElement("Equipment");
            rootElement.appendChild(equipmentElement);

            Element equipmentName = document.createElement("EquipmentName");
            equipmentName.appendChild(document.createTextNode(xmlContent.realmGet$equipmentName()));
            equipmentElement.appendChild(equipmentName);

            Element equipmentType = document.createElement("EquipmentType");
            equipmentType.appendChild(document.createTextNode(xmlContent.realmGet$equipmentType()));
            equipmentElement.appendChild(equipmentType);

            Element equipmentLocation = document.createElement("EquipmentLocation");
            equipmentLocation.appendChild(document.createTextNode(xmlContent.realmGet$equipmentLocation()));
            equipmentElement.appendChild(equipmentLocation);

            Element equipmentPermit = document.createElement("EquipmentPermit");
            equipmentPermit.appendChild(document.createTextNode(xmlContent.realmGet$equipmentPermit()));
            equipmentElement.appendChild(equipmentPermit);

            Element OperatorComments = document.createElement("OperatorComments");
            rootElement.appendChild(OperatorComments);

            for(int index = 0; index < commentList.size(); index ++)
            {
                // Line breaks are turned into spaces so each comment stays on one line of text.
                String comments = commentList.get(index).replaceAll("(\r\n|\r|\n|\n\r)", " "); //remove any new lines or line breaks in the comment
                Logger.debug(TAG,"COMMENT: "+comments);
                // Empty comments produce no element. The record attribute is one-based, so
                // record="3" refers to the id2 column in the table rows.
                if (!comments.equals("")) {
                    Element RecordComments = document.createElement("RecordComments");
                    RecordComments.setAttribute("record", Integer.toString(index + 1));
                    OperatorComments.appendChild(RecordComments);
                    RecordComments.appendChild(document.createTextNode(comments));

                }
            }

            // A serial number of "-" means none is known. The same check below also decides
            // whether the dilution row is written.
            if(!xmlContent.realmGet$combustionAnalyzerSerialNumber().trim().equals("-")) {
                Element serialNumber = document.createElement("SerialNumber");
                serialNumber.appendChild(document.createTextNode(xmlContent.realmGet$combustionAnalyzerSerialNumber()));
                rootElement.appendChild(serialNumber);
            }

            Element fuelType = document.createElement("FuelType");
            fuelType.appendChild(document.createTextNode(xmlContent.realmGet$fuelName()));
            rootElement.appendChild(fuelType);

            Element tableElement = document.createElement("Table");
            rootElement.appendChild(tableElement);

            tableElement.appendChild(fillRow("Date", "", dateList));
            tableElement.appendChild(fillRow("Time", "", timeList));

            if(!xmlContent.realmGet$combustionAnalyzerSerialNumber().trim().equals("-")) {
                tableElement.appendChild(fillRow(context.getString(R.string.report_dilution_mode),"", dilutionList));
            }

            // Writes one row per parameter, in the order the keys were first seen. Subscript
            // characters are flattened in the key.
            for (int index = 0; index < slotDataKeys.size(); index++) {
                tableElement.appendChild(fillRow(replaceSubscripts(slotDataKeys.get(index)), slotDataUnits.get(index), slotDataValues.get(index)));
            }

            //create the directory if it is not yet created, otherwise empty it
            String xmlFileDirectoryPath = GlobalData.FILE_REPORT_DIRECTORY_PATH + "/.TempXML/";

            Logger.debug(TAG,xmlFileDirectoryPath);

            File temporaryXMLDirectory = new File(xmlFileDirectoryPath);

            // Existing files are deleted, so only the report written by this call remains in the
            // directory.
            if (!temporaryXMLDirectory.exists()) {
                temporaryXMLDirectory.mkdirs();
            } else if (temporaryXMLDirectory.isDirectory()) {
                for (File file : temporaryXMLDirectory.listFiles()) {
                    file.delete();
                }
            }


            String xmlFileName = "";
            // Gives a sortable timestamp for the file name.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd--HHmmss");
            Date date = new Date(xmlContent.realmGet$lastModified());

            String formattedDate = sdf.format(date);
            // Runs of any characters other than letters, digits, space and underscore become one
            // underscore, and spaces become underscores below. For example, "A&B Co." becomes "A_B
            // Co_" and then "A_B_Co_".
            String customerNameTemp = xmlContent.realmGet$customerName().replaceAll("[^a-zA-Z0-9 _]+","_");
            // report name prefix by device type code
            String reportName = "";
            // A device type matching no case leaves the prefix empty, so the name starts with the
            // timestamp.
            switch (xmlContent.realmGet$deviceType()) {
                case CombustionAnalyzer.INSIGHT_PLUS:
                    reportName = context.getString(R.string.INSIGHT_PLUS_reportName);
                    break;
                case CombustionAnalyzer.INTECH:
                    reportName = context.getString(R.string.INTECH_reportName);
                    break;
                case CombustionAnalyzer.MOXOR_PLUS:
                    reportName = context.getString(R.string.MOXOR_PLUS_reportName);
                    break;
                case CombustionAnalyzer.MOXOR_XR:
                    reportName = context.getString(R.string.MOXOR_XR_reportName);
                    break;
                case CombustionAnalyzer.PCA_400:
                    reportName = context.getString(R.string.PCA400_reportName);
                    break;
            }
            xmlFileName = reportName + formattedDate + "--" + customerNameTemp.trim() + ".xml";
            xmlFileName = xmlFileName.replaceAll(" ","_");
            String filePathName = xmlFileDirectoryPath + File.separator + xmlFileName;
            Transformer transformer;


            //set XML output format
            transformer = TransformerFactory.newInstance().newTransformer();
            Properties xmlProp = new Properties();
            xmlProp.setProperty(OutputKeys.INDENT, "yes");
            xmlProp.setProperty(OutputKeys.METHOD, "xml");
            xmlProp.setProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
            xmlProp.setProperty(OutputKeys.VERSION, "1.0");
            // The output keeps the XML declaration and is encoded as UTF-16. The indent-amount key
            // sets three spaces per level on transformers that recognise it.
            xmlProp.setProperty(OutputKeys.ENCODING, "UTF-16");
            xmlProp.setProperty("{http://xml.apache.org/xslt}indent-amount", "3");
            transformer.setOutputProperties(xmlProp);

            //write the document to the file
            DOMSource domSource = new DOMSource(document);
            StreamResult streamResult = new StreamResult(new File(filePathName));
            // Serializes the whole DOM to the file in one step. A write failure surfaces as a
            // TransformerException.
            transformer.transform(domSource, streamResult);

            return filePathName;

        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Logger.debug(TAG,"General exception tirggered");
        }
        return "";
    }

    /**
     * Produces a Data element with a Key attribute, a Unit child, and a Value child holding one
     * element per record, named id0, id1, …. With three records this gives id0 to id2, each
     * containing the trimmed value and "" where the record lacked the parameter.
     */
    private Element fillRow(String key, String unit, ArrayList<String> values) {
        Element data = document.createElement("Data");

        data.setAttribute("Key", key);

        Element unitElement = document.createElement("Unit");
        unitElement.appendChild(document.createTextNode(unit));
        data.appendChild(unitElement);

        Element value = document.createElement("Value");
        for (int i = 0; i < values.size(); i++) {
            Element id = document.createElement("id" + Integer.toString(i));
            id.appendChild(document.createTextNode(values.get(i).trim()));
            value.appendChild(id);
        }

        data.appendChild(value);
        return data;
    }
    /**
     * Converts subscript two, three, four, five and subscript x to plain characters, so "CO₂"
     * becomes "CO2" and "NOₓ" becomes "NOx" in the Key attribute.
     */
    private String replaceSubscripts(String originalValue) {
        String value = originalValue.replaceAll("\\u2082","2");
        value = value.replaceAll("\\u2083","3");
        value = value.replaceAll("\\u2084","4");
        value = value.replaceAll("\\u2085","5");
        value = value.replaceAll("\\u2093","x");
        return value;
    }

}
