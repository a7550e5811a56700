/*
 * Upgrades the Realm schema one version at a time. Each block handles a single old version, adds
 * its fields and increments oldVersion, so the next block runs in the same call. A database at
 * version 2, for example, passes through blocks 2, 3, 4, 5 and 6 in that order. From version 2 on,
 * each block also transforms the existing TestAnalysis rows to give the new field a default;
 * newVersion is only logged.
 */
package com.galvetix.combustionanalyzer.utility;

import android.util.Log;

import com.galvetix.combustionanalyzer.device.CombustionAnalyzer;
import com.galvetix.combustionanalyzer.device.Units;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class Migration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        // DynamicRealm exposes an editable schema
        RealmSchema schema = realm.getSchema();
        Log.e("Version ",String.valueOf(oldVersion)+"  "+String.valueOf(newVersion));
        // Adds the isSelected flag to Customer, Operator and Equipment with no transform, so
        // existing rows keep whatever value Realm assigns to a new field.
        if (oldVersion == 0) {
            RealmObjectSchema customerSchema = schema.get("Customer");
            RealmObjectSchema operatorSchema=schema.get("Operator");
            RealmObjectSchema equipmentSchema=schema.get("Equipment");
            customerSchema.addField("isSelected", boolean.class);
            operatorSchema.addField("isSelected",boolean.class);
            equipmentSchema.addField("isSelected",boolean.class);
            oldVersion++;
        }


        if (oldVersion == 1) {

            RealmObjectSchema customerSchema = schema.get("Customer");
            customerSchema.addField("locationMAP", String.class);
            oldVersion++;
        }

        if (oldVersion == 2) {
            RealmObjectSchema testAnalysisSchema = schema.get("TestAnalysis");
            testAnalysisSchema.addField("isInDilutionMode",boolean.class);
            // transform visits every existing TestAnalysis object, so old tests read as not being
            // in dilution mode.
            testAnalysisSchema.transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    obj.setBoolean("isInDilutionMode",false);
                }
            });
            oldVersion++;
        }

        if(oldVersion==3){
            RealmObjectSchema testAnalysisSchema = schema.get("TestAnalysis");
            testAnalysisSchema.addField("deviceType", int.class);
            testAnalysisSchema.transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    // Tests stored before the device type was recorded are marked as PCA_400.
                    obj.setInt("deviceType",CombustionAnalyzer.PCA_400);
                }
            });
            oldVersion++;
        }

        if(oldVersion==4){
            RealmObjectSchema testAnalysisSchema = schema.get("TestAnalysis");
            testAnalysisSchema.addField("deviceModel", int.class);
            testAnalysisSchema.transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    // Tests stored before the model was recorded get CombustionAnalyzer.UNKNOWN.
                    obj.setInt("deviceModel",CombustionAnalyzer.UNKNOWN);
                }
            });
            oldVersion++;
        }

        if(oldVersion==5){
            RealmObjectSchema testAnalysisSchema = schema.get("TestAnalysis");
            testAnalysisSchema.addField("temperatureUnit", int.class);
            testAnalysisSchema.addField("pollutionUnit", int.class);
            testAnalysisSchema.transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    // Both unit fields are filled for each existing test in a single pass.
                    obj.setInt("temperatureUnit",Units.TEMP_0_CELSIUS);
                    obj.setInt("pollutionUnit",Units.POLLUTION_0_PPM);
                }
            });
            oldVersion++;
        }

        // As the last step, this block leaves oldVersion unchanged. A block added after it runs
        // only if an increment is placed here.
        if(oldVersion==6){
            RealmObjectSchema testAnalysisSchema = schema.get("TestAnalysis");
            testAnalysisSchema.addField("pressureUnit", int.class);
            testAnalysisSchema.transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    obj.setInt("pressureUnit",Units.PRESSURE_0_INWC);
                }
            });
        }
    }
}
