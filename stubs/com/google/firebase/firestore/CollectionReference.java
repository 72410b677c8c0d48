/*
 * Reads the collection file on the calling thread, so unlike Firestore, get returns a task that
 * has already finished.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Stand-in for a Firestore collection (see FirebaseFirestore): get reads its file; a file that is
 * missing or not JSON gives a failed task.
 */
public class CollectionReference {
    private final File mFile;

    CollectionReference(File file) {
        mFile = file;
    }

    public Task<QuerySnapshot> get() {
        try {
            JSONObject documents = new JSONObject(new String(Files.readAllBytes(mFile.toPath()), StandardCharsets.UTF_8));
            ArrayList<DocumentSnapshot> snapshots = new ArrayList<>();
            for (Iterator<String> ids = documents.keys(); ids.hasNext(); ) {
                String id = ids.next();
                snapshots.add(new DocumentSnapshot(id, documents.getJSONObject(id)));
            }
            return Tasks.forResult(new QuerySnapshot(snapshots));
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
    }
}
