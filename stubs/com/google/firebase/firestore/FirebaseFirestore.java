package com.google.firebase.firestore;

import java.io.File;

/**
 * Stand-in for Cloud Firestore, a server that can't be had here: a collection is read from the
 * JSON file {@code <folder>/<name>.json}, an object of document id to fields. The folder is
 * stubs/firestore, or the one the system property firestore.stub.dir names.
 */
public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(new File(System.getProperty("firestore.stub.dir", "stubs/firestore"), name + ".json"));
    }
}
