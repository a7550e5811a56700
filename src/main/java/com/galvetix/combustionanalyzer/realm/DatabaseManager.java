/*
 * Stores and retrieves customers, operators, equipment and test analyses in the default Realm
 * database. Most methods open the default instance, query or write, and close it before returning;
 * paged reads return unmanaged copies, while the getAll methods return live sorted results.
 * Customers, operators and equipment each carry an isSelected flag, and the add, select, delete
 * and default-creation methods move that flag and mirror the chosen record into the
 * TestConfiguration singleton's selectedCustomer, selectedOperator and selectedEquipment fields.
 * Reference id 1 marks the default customer and default operator, which the bulk deletes keep. New
 * ids are the current maximum plus one, assigned inside background writes whose outcome reaches
 * listeners only after the method has returned.
 */
package com.galvetix.combustionanalyzer.realm;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.galvetix.combustionanalyzer.realm.listeners.RealmCustomerListener;
import com.galvetix.combustionanalyzer.realm.listeners.RealmEquipmentListener;
import com.galvetix.combustionanalyzer.realm.listeners.RealmOperatorListener;
import com.galvetix.combustionanalyzer.realm.listeners.RealmTestAnalysisListener;
import com.galvetix.combustionanalyzer.realm.model.Customer;
import com.galvetix.combustionanalyzer.realm.model.Equipment;
import com.galvetix.combustionanalyzer.realm.model.Operator;
import com.galvetix.combustionanalyzer.realm.model.TestAnalysis;
import com.galvetix.combustionanalyzer.utility.Logger;
import com.galvetix.combustionanalyzer.utility.TestConfiguration;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

/**
 * Holds no instance state: every method fetches its own Realm instance, so any number of managers
 * can be created, and they all share only the database and TestConfiguration.
 */
public class DatabaseManager {
    private static final String TAG = "DatabaseManager";
    /**
     * Page size for the public paging methods: page n covers sorted indices 25n up to 25n+25, so
     * page 0 is items 0..24 and page 2 is items 50..74.
     */
    public static final int BASE = 25;

    public DatabaseManager() {
    }

    //Customer
    public long getTotalNumberOfCustomers() {
        // count() is answered by the database without loading objects, so the instance can be
        // closed before the plain long is returned.
        Realm realm = Realm.getDefaultInstance();
        long count = realm.where(Customer.class).count();
        realm.close();
        return count;
    }

    public Customer getSelectedCustomer() {
        Realm realm = Realm.getDefaultInstance();
        // findFirst yields null when no customer is flagged selected; the selection methods in
        // this class aim to keep exactly one flagged.
        Customer tempCustomer = realm.where(Customer.class).equalTo("isSelected", true).findFirst();
        // Copies into a plain Customer while the instance is still open, because a managed Realm
        // object cannot be read once its instance is closed.
        Customer selectedCustomer = new Customer(tempCustomer);
        realm.close();
        return selectedCustomer;
    }

    @Nullable
    public List<Customer> getCustomerByPage(int pageNumber) {
        // Returns null when the page starts past the end of the list or the query throws, and an
        // empty list when the page starts exactly at the end.
        return getCustomerByPage(BASE, pageNumber);
    }

    public List<Customer> getAllCustomers() {
        Realm realm = Realm.getDefaultInstance();
        // The live results stay tied to the instance opened here, which is not closed, so the
        // caller can keep reading them; ordering is by customerRefID, which follows creation order
        // since ids grow by one.
        return realm.where(Customer.class).findAll().sort("customerRefID", Sort.ASCENDING);
    }

    private List<Customer> getCustomerByPage(final int base, final int pNumber) {
        try {
            Realm realm = Realm.getDefaultInstance();
            // Paging is by name order, not id order, so a newly added customer can shift later
            // pages.
            RealmResults<Customer> customers = realm.where(Customer.class).findAll()
                    .sort("customerName", Sort.ASCENDING);

            // Example: with base 25 and page 2, startIndex is 50.
            final int startIndex = base * pNumber;

            // Only a start strictly past the size returns null. With 60 customers, page 3 starts
            // at 75 and returns null; with exactly 50 customers, page 2 starts at 50, passes this
            // check and yields subList(50, 50), an empty list.
            if (startIndex > customers.size()) {
                realm.close();

                return null;
            }

            // endIndex is exclusive; with 60 customers, page 2 computes 75, which the clamp below
            // turns into 60, giving the last 10 customers.
            int endIndex = base * (pNumber + 1);

            if (endIndex >= customers.size()) {
                endIndex = customers.size();
            }

            // copyFromRealm detaches the slice into unmanaged objects, so the returned list stays
            // usable after the instance is closed below.
            List<Customer> custList = realm.copyFromRealm(customers.subList(startIndex, endIndex));
            realm.close();

            return custList;
        } catch (Exception e) {
            // Any failure in the query, sort or copy ends here and is reported to the caller only
            // as a null list.
            Logger.debug(TAG, "Exception occurred");
            Logger.debug(TAG, "While retriving Device log for" + String.valueOf
                    (base) + " " + String.valueOf(pNumber));

            return null;
        }
    }

    /**
     * Writes the passed customer and reports through the listener once the background write
     * finishes.
     */
    public void updateCustomer(@NonNull final RealmCustomerListener listener, @NonNull final Customer
            customer) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        // The write runs on a background thread with its own Realm instance; the success and
        // failure callbacks arrive later on this thread, after this method has returned.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                // copyToRealmOrUpdate overwrites the stored object with the same primary key, or
                // inserts it when none exists.
                realm.copyToRealmOrUpdate(customer);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.customerUpdateSuccess(customer);
                }

                // Only an update to the flagged customer replaces
                // TestConfiguration.selectedCustomer; editing any other customer leaves the test
                // selection alone.
                if (customer.realmGet$isSelected()) {
                    //Update user selection
                    TestConfiguration.getInstance().selectedCustomer = customer;
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                if (listener != null) {
                    listener.customerUpdateFailure(customer);
                }
            }
        });

        realm.commitTransaction();
        realm.close();
    }

    /**
     * Gives the passed customer the next id, makes it the only selected customer and stores it,
     * all inside a background write. The returned object is the caller's own instance, so its id
     * and selection are filled in only when that write runs and may still be unset when read right
     * after the return.
     */
    @NonNull
    public Customer addNewCustomer(@NonNull final RealmCustomerListener listener, @NonNull final Customer customer) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                // max is null on an empty table, so the first customer gets id 1; with a current
                // maximum of 7 the new customer gets 8.
                Number currentIdNum = realm.where(Customer.class).max("customerRefID");
                int nextId;

                if (currentIdNum == null) {
                    nextId = 1;
                } else {
                    nextId = currentIdNum.intValue() + 1;
                }

                // Clears the previous selection inside the same background write, so the stored
                // data never shows two flagged customers once the write commits.
                Customer currentCustomer = realm.where(Customer.class).equalTo("isSelected", true).findFirst();

                if (currentCustomer != null) {
                    currentCustomer.realmSet$isSelected(false);
                    realm.copyToRealmOrUpdate(currentCustomer);
                }

                customer.realmSet$customerRefID(nextId);
                customer.realmSet$isSelected(true);

                realm.copyToRealmOrUpdate(customer);

                // TestConfiguration is updated from the background thread, before the write has
                // committed and before onSuccess runs.
                TestConfiguration.getInstance().selectedCustomer = customer;
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.customerAddedSuccess();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                if (listener != null) {
                    listener.customerAddedFailure();
                }
            }
        });

        // Logs the count this instance sees at this point, which need not include the customer
        // being added in the background.
        Log.e(TAG, String.valueOf(realm.where(Customer.class).count()));

        realm.commitTransaction();
        realm.close();

        return customer;
    }

    /**
     * Clears every customer's selection flag in this thread's transaction and stores the passed
     * customer in a separate background write. The method never sets the flag itself, so the
     * caller must pass a customer whose isSelected is already true for it to end up selected.
     */
    public void setCustomerSelection(@NonNull final RealmCustomerListener listener, final Customer customer) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();


        RealmResults<Customer> allResults = realm.where(Customer.class).equalTo("isSelected", true).findAll();

        // These flag changes are committed with this thread's transaction at the end of the
        // method, independently of whether the background write succeeds.
        for (Customer selectedCustomer : allResults) {
            selectedCustomer.realmSet$isSelected(false);
        }

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {

                realm.copyToRealmOrUpdate(customer);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                //Set the selected customer in test Config
                TestConfiguration.getInstance().selectedCustomer = customer;
                // Loads that customer's selected equipment; if it has none, getSelectedEquipment
                // creates a blank one and selects it.
                TestConfiguration.getInstance().selectedEquipment =
                        getSelectedEquipment(customer.realmGet$customerRefID());

                if (listener != null) {
                    listener.customerSelectionUpdateSuccess(customer);
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                if (listener != null) {
                    listener.customerSelectionUpdateFailure(customer);
                }
            }
        });

        realm.commitTransaction();
        realm.close();
    }

    /**
     * Removes every customer but customer 1, together with their equipment, then makes customer 1
     * the selected customer. Returns the result of the customer deletion only.
     */
    public boolean deleteAllCustomers() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        // Equipment is deleted through its owning customer's id first, so no equipment of a
        // removed customer is left behind.
        RealmResults<Equipment> excludeDefaultResults =
                realm.where(Equipment.class).notEqualTo("customer.customerRefID", 1).findAll();
        excludeDefaultResults.deleteAllFromRealm();

        RealmResults<Customer> customerNonDefaultResults =
                realm.where(Customer.class).notEqualTo("customerRefID", 1).findAll();
        boolean bRet = customerNonDefaultResults.deleteAllFromRealm();

        Customer defaultCustomer =
                realm.where(Customer.class).equalTo("customerRefID", 1).findFirst();

        // When customer 1 does not exist, no customer is selected afterwards and TestConfiguration
        // is left unchanged.
        if (defaultCustomer != null) {
            defaultCustomer.realmSet$isSelected(true);
            realm.copyToRealmOrUpdate(defaultCustomer);
            //Update test configuration
            TestConfiguration.getInstance().selectedCustomer = defaultCustomer;
            // Called while this thread's transaction is still open; any blank equipment it creates
            // is queued as its own background write.
            TestConfiguration.getInstance().selectedEquipment =
                    getSelectedEquipment(defaultCustomer.realmGet$customerRefID());
        }

        realm.commitTransaction();
        realm.close();

        return bRet;
    }

    /**
     * Deletes the customer with this id and all its equipment; when that leaves no customer
     * selected, customer 1 becomes the selection. Returns the result of the customer deletion.
     */
    public boolean deleteCustomer(int customerRefID) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        RealmResults<Equipment> allResults =
                realm.where(Equipment.class).equalTo("customer.customerRefID", customerRefID).findAll();

        allResults.deleteAllFromRealm();

        RealmResults<Customer> results = realm.where(Customer.class).equalTo("customerRefID", customerRefID).findAll();
        boolean bRet = results.deleteAllFromRealm();


        // Read after the deletion, so it is null exactly when the deleted customer was the
        // selected one or nothing was selected before.
        Customer currentSelected =
                realm.where(Customer.class).equalTo("isSelected", true).findFirst();

        Customer defaultCustomer =
                realm.where(Customer.class).equalTo("customerRefID", 1).findFirst();


        // Relies on customer 1 existing whenever no customer remains selected; it is dereferenced
        // here without a null check, for example after deleting the selected customer 4.
        if (currentSelected == null) {
            //Set the default as current selected customer
            defaultCustomer.realmSet$isSelected(true);
            realm.copyToRealmOrUpdate(defaultCustomer);

            //Update test configuration
            TestConfiguration.getInstance().selectedCustomer = defaultCustomer;
            TestConfiguration.getInstance().selectedEquipment =
                    getSelectedEquipment(defaultCustomer.realmGet$customerRefID());
        }

        realm.commitTransaction();
        realm.close();

        return bRet;
    }

    /**
     * Ensures customer 1 exists with a blank equipment, and that some customer and that customer 1
     * have a selected entry. Both lookups run before any write, so they reflect the state on
     * entry.
     */
    public void checkAndCreateDefaultCustomer() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        Customer defaultCustomer =
                realm.where(Customer.class).equalTo("customerRefID", 1).findFirst();

        Customer currentSelected =
                realm.where(Customer.class).equalTo("isSelected", true).findFirst();

        if (defaultCustomer != null) {
            //Default customer already so check for default equipment
            Equipment defaultEquipment = realm.where(Equipment.class)
                    .equalTo("customer.customerRefID", defaultCustomer.realmGet$customerRefID())
                    .equalTo("equipmentName", "")
                    .findFirst();

            Equipment currentSelectedEquipment = realm.where(Equipment.class)
                    .equalTo("customer.customerRefID", defaultCustomer.realmGet$customerRefID())
                    .equalTo("isSelected", true)
                    .findFirst();

            // The blank equipment is flagged only when customer 1 has no selected equipment, so an
            // existing choice is kept.
            if (defaultEquipment != null) {
                if (currentSelectedEquipment == null) {
                    //Set as current selected
                    defaultEquipment.realmSet$isSelected(true);
                    realm.copyToRealmOrUpdate(defaultEquipment);
                }
            } else {
                //Add a new default equipments
                Equipment newEquipment = new Equipment();
                newEquipment.realmSet$isSelected(true);
                newEquipment.realmSet$customer(defaultCustomer);

                // Queues a background write that assigns the equipment's id, clears any other
                // selection of customer 1 and stores the new blank equipment as selected.
                addNewEquipment(realm, null, newEquipment);
            }

            // Customer 1 is made the selection only when no customer was flagged on entry.
            if (currentSelected == null) {
                //Set the default as current selected customer
                defaultCustomer.realmSet$isSelected(true);
                realm.copyToRealmOrUpdate(defaultCustomer);
            }
        } else {
            //Add a new default customer
            Customer tempCustomer = new Customer("", "");
            // Uses the fixed id 1 rather than maximum plus one, since id 1 is what marks the
            // default customer throughout this class.
            tempCustomer.realmSet$customerRefID(1);

            //Check if there is already a current selected
            if (currentSelected == null) {
                //Set as current selected
                tempCustomer.realmSet$isSelected(true);
            }

            // Stored in this thread's transaction before its equipment is queued, so customer 1
            // already exists when the background write runs.
            realm.copyToRealmOrUpdate(tempCustomer);

            //Add a new default equipments
            Equipment newEquipment = new Equipment();
            // A freshly created customer has no equipment yet, so a blank one is added
            // unconditionally.
            newEquipment.realmSet$isSelected(true);
            newEquipment.realmSet$customer(tempCustomer);

            addNewEquipment(realm, null, newEquipment);
        }

        realm.commitTransaction();
        realm.close();
    }

    //Operator
    public Operator getSelectedOperator() {
        Realm realm = Realm.getDefaultInstance();
        Operator tempOpertor = realm.where(Operator.class).equalTo("isSelected", true).findFirst();
        Operator selectedOperator = new Operator(tempOpertor);
        realm.close();
        return selectedOperator;
    }

    /**
     * Ensures operator 1 exists and that some operator is selected, following the same rules as
     * checkAndCreateDefaultCustomer but without any equipment.
     */
    public void checkAndCreateDefaultOperator() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        Operator defaultOperator =
                realm.where(Operator.class).equalTo("operatorRefID", 1).findFirst();

        Operator currentSelected =
                realm.where(Operator.class).equalTo("isSelected", true).findFirst();

        // With operator 1 present, only a missing selection needs repair; an existing selected
        // operator is left as it is.
        if (defaultOperator != null) {
            //Default operator already, so just check for currently selected.
            if (currentSelected == null) {
                //Set the default as current selected operator
                defaultOperator.realmSet$isSelected(true);
                realm.copyToRealmOrUpdate(defaultOperator);
            }
        } else {
            //Add a new default operator
            Operator tempOperator = new Operator("", "", "");
            // Fixed id 1 marks this record as the default operator that deleteAllOperators keeps.
            tempOperator.realmSet$operatorRefID(1);

            //Check if there is already a current selected
            if (currentSelected == null) {
                //Set as current selected
                tempOperator.realmSet$isSelected(true);
            }

            realm.copyToRealmOrUpdate(tempOperator);
        }

        realm.commitTransaction();
        realm.close();
    }

    @Nullable
    public List<Operator> getOperatorsByPage(int pageNumber) {
        // Returns null for a page starting past the end or on failure; pages are in operator-name
        // order.
        return getOperatorsByPage(BASE, pageNumber);
    }

    public List<Operator> getAllOperators() {
        Realm realm = Realm.getDefaultInstance();
        // Descending id order lists the newest operators first, since new operators get the
        // current maximum plus one; the results stay live on an instance left open.
        return realm.where(Operator.class).findAll().sort("operatorRefID", Sort.DESCENDING);
    }

    public long getTotalNumberOfOperators() {
        Realm realm = Realm.getDefaultInstance();
        long count = realm.where(Operator.class).count();
        realm.close();
        return count;
    }

    private List<Operator> getOperatorsByPage(final int base, final int pNumber) {
        try {
            Realm realm = Realm.getDefaultInstance();
            RealmResults<Operator> operators = realm.where(Operator.class).findAll()
                    .sort("operatorName", Sort.ASCENDING);

            // Same paging arithmetic as for customers: page 1 covers operators 25..49 in name
            // order.
            final int startIndex = base * pNumber;

            // A page starting exactly at the size returns an empty list, not null.
            if (startIndex > operators.size()) {
                realm.close();

                return null;
            }

            int endIndex = base * (pNumber + 1);

            if (endIndex >= operators.size()) {
                endIndex = operators.size();
            }

            // Detached copies remain readable after the close below.
            List<Operator> operatorList = realm.copyFromRealm(operators.subList(startIndex, endIndex));
            realm.close();

            return operatorList;
        } catch (Exception e) {
            Logger.debug(TAG, "Exception occurred");
            Logger.debug(TAG, "While retriving Device log for" + String.valueOf
                    (base) + " " + String.valueOf(pNumber));

            return null;
        }
    }

    /**
     * Clears every operator's selection flag in this thread's transaction and stores the passed
     * operator in a background write; the operator must already have isSelected set to true to
     * become the selection.
     */
    public void setOperatorSelection(@NonNull final RealmOperatorListener listener, final Operator operator) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();


        RealmResults<Operator> allResults = realm.where(Operator.class).equalTo("isSelected", true).findAll();

        for (Operator opt : allResults) {
            opt.realmSet$isSelected(false);
        }

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {

                // Unlike customer selection, TestConfiguration.selectedOperator is set inside the
                // background write, so it changes even if that write later fails.
                realm.copyToRealmOrUpdate(operator);
                //Set the operator in test configuration
                TestConfiguration.getInstance().selectedOperator = operator;
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.operatorSelectionUpdateSuccess(operator);
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                if (listener != null) {
                    listener.operatorSelectionUpdateFailure(operator);
                }
            }
        });

        realm.commitTransaction();
        realm.close();
    }

    /**
     * Writes the passed operator twice: once in this thread's transaction, committed at the end of
     * this method, and again in a background write whose outcome drives the listener.
     */
    public void updateOperator(@NonNull final RealmOperatorListener listener, @NonNull final Operator operator) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        // This synchronous write does not depend on the background write, so the operator is
        // stored even when the listener later reports a failure.
        realm.copyToRealmOrUpdate(operator);

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                realm.copyToRealmOrUpdate(operator);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.operatorUpdateSuccess(operator);
                }

                // Only an update to the selected operator replaces
                // TestConfiguration.selectedOperator.
                if (operator.realmGet$isSelected()) {
                    //Update the test configuration
                    TestConfiguration.getInstance().selectedOperator = operator;
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                if (listener != null) {
                    listener.operatorUpdateFailure(operator);
                }
            }
        });

        realm.commitTransaction();
        realm.close();
    }

    /**
     * Assigns the passed operator the next id, clears the previous selection and stores it as the
     * only selected operator in a background write; the returned object is the caller's instance,
     * whose id may still be unset right after the return.
     */
    @NonNull
    public Operator addNewOperator(@NonNull final RealmOperatorListener listener, @NonNull final Operator operator) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                // An empty table gives null and id 1; a maximum of 3 gives id 4.
                Number currentIdNum = realm.where(Operator.class).max("operatorRefID");
                int nextId;

                if (currentIdNum == null) {
                    nextId = 1;
                } else {
                    nextId = currentIdNum.intValue() + 1;
                }

                operator.realmSet$operatorRefID(nextId);

                // Clearing the old selection in the same write keeps at most one operator flagged
                // after commit.
                Operator currentOperator = realm.where(Operator.class).equalTo("isSelected", true).findFirst();

                if (currentOperator != null) {
                    currentOperator.realmSet$isSelected(false);
                    realm.copyToRealmOrUpdate(currentOperator);
                }

                operator.realmSet$isSelected(true);
                realm.copyToRealmOrUpdate(operator);

                //Set the operator in test configuration
                TestConfiguration.getInstance().selectedOperator = operator;
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.operatorAddedSuccess();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                if (listener != null) {
                    listener.operatorAddedFailure();
                }
            }
        });

        // Counts what this instance sees now, which may not yet include the operator being added.
        Log.e(TAG, String.valueOf(realm.where(Operator.class).count()));

        realm.commitTransaction();
        realm.close();

        return operator;
    }

    /**
     * Deletes every operator except operator 1 and makes operator 1 selected when it exists.
     * Operators own no equipment, so nothing else is removed.
     */
    public boolean deleteAllOperators() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        RealmResults<Operator> excludeDefaultResults =
                realm.where(Operator.class).notEqualTo("operatorRefID", 1).findAll();

        boolean bRet = excludeDefaultResults.deleteAllFromRealm();

        Operator defaultOperator =
                realm.where(Operator.class).equalTo("operatorRefID", 1).findFirst();

        // Without operator 1, no operator is selected afterwards and TestConfiguration is not
        // touched.
        if (defaultOperator != null) {
            defaultOperator.realmSet$isSelected(true);
            realm.copyToRealmOrUpdate(defaultOperator);
            //Update test configuration
            TestConfiguration.getInstance().selectedOperator = defaultOperator;
        }

        realm.commitTransaction();
        realm.close();

        return bRet;
    }

    /**
     * Deletes the operator with this id; when that removes the selected one, operator 1 takes over
     * the selection.
     */
    public boolean deleteOperator(int operatorId) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        RealmResults<Operator> allResults =
                realm.where(Operator.class).equalTo("operatorRefID", operatorId).findAll();

        boolean bRet = allResults.deleteAllFromRealm();

        Operator currentSelected =
                realm.where(Operator.class).equalTo("isSelected", true).findFirst();

        Operator defaultOperator =
                realm.where(Operator.class).equalTo("operatorRefID", 1).findFirst();

        // Relies on operator 1 existing whenever no operator remains selected, since it is
        // dereferenced here without a null check.
        if (currentSelected == null) {
            //Set the default as current selected operator
            defaultOperator.realmSet$isSelected(true);
            realm.copyToRealmOrUpdate(defaultOperator);
            //Update test configuration
            TestConfiguration.getInstance().selectedOperator = defaultOperator;
        }

        realm.commitTransaction();
        realm.close();

        return bRet;
    }

    //Equipment

    public Equipment getEquipment(int equipmentId) {
        // Returns the managed object itself, or null when no equipment has this id; the instance
        // is not closed, so the object stays readable.
        Realm realm = Realm.getDefaultInstance();
        Equipment tempEquiptment =
                realm.where(Equipment.class).equalTo("equipmentRefID", equipmentId).findFirst();

        Logger.debug(TAG, "Get selected equipment");

        return tempEquiptment;
    }

    /**
     * When the customer has no selected equipment, a new blank one is created and returned. That
     * object gets its id and selection only when the background write runs, so fields read right
     * away may still be unset. Inside a caller's transaction the write joins it; the background
     * write gets an unmanaged copy of the customer.
     */
    public Equipment getSelectedEquipment(int customerRefID) {
        Realm realm = Realm.getDefaultInstance();
        // Selection is tracked per customer: each customer can have its own selected equipment.
        Equipment tempEquipment = realm.where(Equipment.class)
                .equalTo("customer.customerRefID", customerRefID)
                .equalTo("isSelected", true)
                .findFirst();

        Logger.debug(TAG, "Get selected equipment");

        if (tempEquipment == null) {
            //Equipment doesn't exist, create a new one
            Customer tempCustomer = realm.where(Customer.class).equalTo("customerRefID", customerRefID).findFirst();

            Equipment newEquipment = new Equipment();
            // The equipment gets a copied customer rather than the managed one from this instance.
            newEquipment.realmSet$customer(new Customer(tempCustomer));
            // Realm instances opened on one thread share transaction state, so this is true when
            // called from deleteCustomer or deleteAllCustomers while they still hold their
            // transaction.
            boolean inCallersTransaction = realm.isInTransaction();
            if (!inCallersTransaction) {
                realm.beginTransaction();
            }
            addNewEquipment(realm, null, newEquipment);
            if (!inCallersTransaction) {
                realm.commitTransaction();
            }

            realm.close();
            return newEquipment;
        } else {
            // Copied before closing, since the managed object cannot be read once the instance is
            // closed.
            Equipment selectedEquipment = new Equipment(tempEquipment);
            realm.close();
            return selectedEquipment;
        }
    }

    @Nullable
    public List<Equipment> getEquipmentByPage(int pageNumber, int customerRefID) {
        // Pages list only this customer's equipment; null for a page starting past the end or on
        // failure.
        return getEquipmentsByPage(BASE, pageNumber, customerRefID);
    }

    public List<Equipment> getAllEquipments() {
        Realm realm = Realm.getDefaultInstance();
        // Newest modification first; live results on an instance left open.
        return realm.where(Equipment.class).findAll().sort("lastModified", Sort.DESCENDING);
    }

    private List<Equipment> getEquipmentsByPage(final int base, final int pNumber, int customerRefID) {
        try {
            Realm realm = Realm.getDefaultInstance();
            // The filter goes through the equipment's customer link, and equipmentRefID order is
            // creation order since ids only grow.
            RealmResults<Equipment> equipments = realm.where(Equipment.class).equalTo("customer.customerRefID", customerRefID).findAll()
                    .sort("equipmentRefID", Sort.ASCENDING);

            final int startIndex = base * pNumber;

            // A customer with no equipment yields null only for pages above 0; page 0 returns an
            // empty list.
            if (startIndex > equipments.size()) {
                realm.close();

                return null;
            }

            int endIndex = base * (pNumber + 1);

            if (endIndex >= equipments.size()) {
                endIndex = equipments.size();
            }

            // Detached copies stay usable after the instance is closed.
            List<Equipment> equipmentList = realm.copyFromRealm(equipments.subList(startIndex, endIndex));
            realm.close();

            return equipmentList;
        } catch (Exception e) {
            Logger.debug(TAG, "Exception occurred");
            Logger.debug(TAG, "While retriving Device log for" + String.valueOf
                    (base) + " " + String.valueOf(pNumber));

            return null;
        }
    }

    /**
     * Writes the passed equipment in a background write and reports the outcome to the listener.
     */
    public void updateEquipment(@NonNull final RealmEquipmentListener listener, @NonNull final Equipment equipment) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                realm.copyToRealmOrUpdate(equipment);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.equipmentUpdateSuccess(equipment);
                }

                //We only care about equipments under a selected customer
                if (equipment.realmGet$isSelected() && equipment.realmGet$customer().realmGet$isSelected()) {
                    //Update the test configuration
                    TestConfiguration.getInstance().selectedEquipment = equipment;
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                if (listener != null) {
                    listener.equipmentUpdateFailure(equipment);
                }
            }
        });

        realm.commitTransaction();
        realm.close();
    }

    /**
     * Gives the passed equipment the next id, makes it the only selected equipment of its customer
     * and stores it in a background write; the returned object is the caller's instance, whose id
     * may still be unset right after the return.
     */
    @NonNull
    public Equipment addNewEquipment(@NonNull final RealmEquipmentListener listener, @NonNull final Equipment equipment) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                // The maximum is taken over all equipment, so ids are unique across customers:
                // with equipment 1..9 spread over several customers, the new one gets 10.
                Number currentIdNum = realm.where(Equipment.class).max("equipmentRefID");
                int nextId;

                if (currentIdNum == null) {
                    nextId = 1;
                } else {
                    nextId = currentIdNum.intValue() + 1;
                }

                // Only the same customer's previous selection is cleared; other customers keep
                // their selected equipment.
                Equipment currentEquipment =
                        realm.where(Equipment.class)
                                .equalTo("customer.customerRefID", equipment.realmGet$customer().realmGet$customerRefID())
                                .equalTo("isSelected", true)
                                .findFirst();

                if (currentEquipment != null) {
                    currentEquipment.realmSet$isSelected(false);
                    realm.copyToRealmOrUpdate(currentEquipment);
                }

                equipment.realmSet$equipmentRefID(nextId);
                equipment.realmSet$isSelected(true);

                //Realm stores a managed copy; the passed object stays unmanaged
                realm.copyToRealmOrUpdate(equipment);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.equipmentAddedSuccess(equipment);
                }

                //We only care about equipments under a selected customer
                long currentCustomerID = getSelectedCustomer().realmGet$customerRefID();
                if (currentCustomerID == equipment.realmGet$customer().realmGet$customerRefID()) {
                    //Update the test configuration
                    TestConfiguration.getInstance().selectedEquipment = equipment;
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                if (listener != null) {
                    listener.equipmentAddedFailure();
                }
            }
        });

        Log.e(TAG, String.valueOf(realm.where(Equipment.class).count()));

        realm.commitTransaction();
        realm.close();

        return equipment;
    }

    /**
     * Queues the same background add as the public addNewEquipment, but uses the caller's open
     * instance and neither begins, commits nor closes it. Every caller in this class passes a null
     * listener, so on success only the TestConfiguration update runs.
     */
    private Equipment addNewEquipment(Realm realm, @NonNull final RealmEquipmentListener listener, @NonNull final
    Equipment equipment) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                // Runs on the background instance, so it sees any rows the caller's transaction
                // committed before this write started.
                Number currentIdNum = realm.where(Equipment.class).max("equipmentRefID");
                int nextId;

                if (currentIdNum == null) {
                    nextId = 1;
                } else {
                    nextId = currentIdNum.intValue() + 1;
                }

                Equipment currentEquipment =
                        realm.where(Equipment.class)
                                .equalTo("customer.customerRefID", equipment.realmGet$customer().realmGet$customerRefID())
                                .equalTo("isSelected", true)
                                .findFirst();

                if (currentEquipment != null) {
                    currentEquipment.realmSet$isSelected(false);
                    realm.copyToRealmOrUpdate(currentEquipment);
                }

                equipment.realmSet$equipmentRefID(nextId);
                equipment.realmSet$isSelected(true);

                //Realm stores a managed copy; the passed object stays unmanaged
                realm.copyToRealmOrUpdate(equipment);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.equipmentAddedSuccess(equipment);
                }

                //We only care about equipments under a selected customer
                long currentCustomerID = getSelectedCustomer().realmGet$customerRefID();
                // Only equipment of the currently selected customer becomes
                // TestConfiguration.selectedEquipment.
                if (currentCustomerID == equipment.realmGet$customer().realmGet$customerRefID()) {
                    //Update the test configuration
                    TestConfiguration.getInstance().selectedEquipment = equipment;
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                if (listener != null) {
                    listener.equipmentAddedFailure();
                }
            }
        });

        // Counts what the caller's instance sees now, which may exclude the equipment still being
        // added.
        Log.e(TAG, String.valueOf(realm.where(Equipment.class).count()));

        return equipment;
    }

    /**
     * Deletes every equipment except the one with id 1, across all customers. It leaves no
     * selection in place and does not update TestConfiguration.
     */
    public boolean deleteAllEquipments() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        RealmResults<Equipment> excludeDefaultCustomerEquipments =
                realm.where(Equipment.class).notEqualTo("equipmentRefID", 1).findAll();

        boolean bRet = excludeDefaultCustomerEquipments.deleteAllFromRealm();

        realm.commitTransaction();
        realm.close();

        return bRet;
    }

    /**
     * Deletes all named equipment of this customer, keeping only its blank equipment, and makes
     * that blank one selected. Returns the result of the deletion.
     */
    public boolean deleteAllUserEquipmentsForCustomer(Customer customer) {
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();

        //Delete all equipment for particular customer. Basically all but default
        RealmResults<Equipment> allCustomerEquipment =
                realm.where(Equipment.class)
                        .equalTo("customer.customerRefID", customer.realmGet$customerRefID())
                        .notEqualTo("equipmentName", "")
                        .findAll();

        boolean bRet = allCustomerEquipment.deleteAllFromRealm();

        //Find default customer equipment and set it to current if the current selected customer
        Equipment newEquipment =
                realm.where(Equipment.class)
                        .equalTo("customer.customerRefID", customer.realmGet$customerRefID())
                        .equalTo("equipmentName", "")
                        .equalTo("equipmentType", "")
                        .equalTo("location", "")
                        .equalTo("permitNumber", "")
                        .findFirst();

        if (newEquipment != null) {
            newEquipment.realmSet$isSelected(true);
            realm.copyToRealmOrUpdate(newEquipment);

            // Uses the flag on the passed customer object, not a fresh lookup.
            if (customer.realmGet$isSelected()) {
                //We only care about the test configuration of the currently selected customer
                TestConfiguration.getInstance().selectedEquipment = newEquipment;
            }
        }

        realm.commitTransaction();
        realm.close();

        return bRet;
    }

    /**
     * Deletes the equipment with this id; if it was selected, that customer's blank equipment is
     * selected in its place.
     */
    public boolean deleteEquipment(int equipmentId) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        RealmResults<Equipment> allResults =
                realm.where(Equipment.class).equalTo("equipmentRefID", equipmentId).findAll();

        // Customer id and selection are read before the delete because a deleted managed object
        // can no longer be read; the equipment must exist, since its fields are read without a
        // null check.
        Equipment equipmentToDelete =
                realm.where(Equipment.class).equalTo("equipmentRefID", equipmentId).findFirst();

        int customerId = equipmentToDelete.realmGet$customer().realmGet$customerRefID();

        boolean isEquipmentSelected = equipmentToDelete.realmGet$isSelected();

        boolean bRet = allResults.deleteAllFromRealm();

        // If the deleted equipment was itself the blank one, the search below finds nothing and
        // the customer is left without a selection.
        if (isEquipmentSelected) {
            //We need to select another equipment for that customer
            //Use the default (blank) equipment of that customer
            Equipment newEquipment =
                    realm.where(Equipment.class)
                            .equalTo("customer.customerRefID", customerId)
                            .equalTo("equipmentName", "")
                            .equalTo("equipmentType", "")
                            .equalTo("location", "")
                            .equalTo("permitNumber", "")
                            .findFirst();

            if (newEquipment != null) {
                newEquipment.realmSet$isSelected(true);
                realm.copyToRealmOrUpdate(newEquipment);

                // getSelectedCustomer opens another instance on this thread while the transaction
                // is still open.
                int currentSelectedCustomerId = getSelectedCustomer().realmGet$customerRefID();

                if (currentSelectedCustomerId == customerId) {
                    //We only care about the test configuration of the currently selected customer
                    TestConfiguration.getInstance().selectedEquipment = newEquipment;
                }
            }
        }

        realm.commitTransaction();
        realm.close();

        return bRet;
    }

    /**
     * Clears the selection flags of the equipment's customer in this thread's transaction, then
     * stores the passed equipment in a background write. The equipment must already have
     * isSelected set to true, since this method never sets it.
     */
    public void setEquipmentSelection(RealmEquipmentListener listener, final Equipment equipment) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        //Disable all current selected equipments for the equipment's customer
        RealmResults<Equipment> allCurrentSelectedEquipmentsForCurrentSelectedCustomer =
                realm.where(Equipment.class)
                        .equalTo("customer.customerRefID", equipment.realmGet$customer().realmGet$customerRefID())
                        .equalTo("isSelected", true)
                        .findAll();

        for (Equipment item : allCurrentSelectedEquipmentsForCurrentSelectedCustomer) {
            item.realmSet$isSelected(false);
        }

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                realm.copyToRealmOrUpdate(equipment);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.equipmentSelectionUpdateSuccess(equipment);
                }

                //We only care about equipments under a selected customer
                long currentCustomerID = getSelectedCustomer().realmGet$customerRefID();
                if (currentCustomerID == equipment.realmGet$customer().realmGet$customerRefID()) {
                    //Update the test configuration
                    TestConfiguration.getInstance().selectedEquipment = equipment;
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                if (listener != null) {
                    listener.equipmentSelectionUpdateFailure(equipment);
                }
            }
        });

        realm.commitTransaction();
        realm.close();
    }

    //TestAnalysis
    @Nullable
    public List<TestAnalysis> getTestAnalysisByPage(int pageNumber) {
        // Pages run newest first by lastModified; null for a page starting past the end or on
        // failure.
        return getTestAnalysisByPage(BASE, pageNumber);
    }

    public List<TestAnalysis> getAllTestAnalysis() {
        Realm realm = Realm.getDefaultInstance();
        // Newest first; the live results stay tied to an instance left open.
        return realm.where(TestAnalysis.class).findAll().sort("lastModified", Sort.DESCENDING);
    }

    private List<TestAnalysis> getTestAnalysisByPage(final int base, final int pNumber) {
        try {
            Realm realm = Realm.getDefaultInstance();
            RealmResults<TestAnalysis> log = realm.where(TestAnalysis.class).findAll()
                    .sort("lastModified", Sort.DESCENDING);

            // Page 0 holds the 25 most recently modified analyses, page 1 the next 25.
            final int startIndex = base * pNumber;

            // A page starting exactly at the size yields an empty list rather than null.
            if (startIndex > log.size()) {
                realm.close();

                return null;
            }

            int endIndex = base * (pNumber + 1);

            if (endIndex >= log.size()) {
                endIndex = log.size();
            }

            // Detached copies remain usable after the close below.
            List<TestAnalysis> testAnalysisList = realm.copyFromRealm(log.subList(startIndex, endIndex));
            realm.close();

            return testAnalysisList;
        } catch (Exception e) {
            Logger.debug(TAG, "Exception occurred");
            Logger.debug(TAG, "While retriving Device log for" + String.valueOf
                    (base) + " " + String.valueOf(pNumber));

            return null;
        }
    }

    /**
     * Writes the analysis synchronously in this thread's transaction, so it is stored when the
     * method returns and no listener is involved.
     */
    public void updateTestAnalysis(@NonNull TestAnalysis testAnalysis) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(testAnalysis);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Assigns the passed analysis the next testRefID and stores it in a background write; analyses
     * carry no selection flag. The returned object is the caller's instance, whose id may still be
     * unset right after the return.
     */
    @NonNull
    public TestAnalysis addNewTestAnalysis(@NonNull final RealmTestAnalysisListener listener,
                                           @NonNull final TestAnalysis testAnalysis) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                // An empty table gives null and id 1; a maximum of 41 gives id 42.
                Number currentIdNum = realm.where(TestAnalysis.class).max("testRefID");
                int nextId;

                if (currentIdNum == null) {
                    nextId = 1;
                } else {
                    nextId = currentIdNum.intValue() + 1;
                }

                testAnalysis.realmSet$testRefID(nextId);

                realm.copyToRealmOrUpdate(testAnalysis);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                Log.e(TAG, "Test Analysis succed");
                if (listener != null) {
                    listener.testAnalysisAddedSuccess();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Log.e(TAG, "Test Analysis failed" + error.getLocalizedMessage());
                if (listener != null) {
                    listener.testAnalysisAddedFailure();
                }
            }
        });

        // Counts what this instance sees now, which may not yet include the new analysis.
        Log.e(TAG, "Test Analysis count" + String.valueOf(realm.where(TestAnalysis.class).count()));

        realm.commitTransaction();
        realm.close();

        return testAnalysis;
    }

    /**
     * Deletes every analysis with no default kept, unlike the customer and operator bulk deletes.
     */
    public boolean deleteAllTestAnalysis() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        RealmResults<TestAnalysis> allResults =
                realm.where(TestAnalysis.class).findAll();

        boolean bRet = allResults.deleteAllFromRealm();

        realm.commitTransaction();
        realm.close();

        return bRet;
    }

    /**
     * Deletes the analyses matching this id; the returned value is what deleteAllFromRealm
     * reports.
     */
    public boolean deleteTestAnalysis(int testAnalysisId) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        RealmResults<TestAnalysis> allResults =
                realm.where(TestAnalysis.class).equalTo("testRefID", testAnalysisId).findAll();

        boolean bRet = allResults.deleteAllFromRealm();

        realm.commitTransaction();
        realm.close();

        return bRet;
    }
}
