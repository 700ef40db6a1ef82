/*
 * Loads, filters and rewrites the saved scan list. Every operation rebuilds ScanItem objects from
 * the stored JSON array, changes that list and writes the whole array back through MyApplication.
 * Writes hold the shared instance's lock, so one read-modify-write finishes before the next
 * begins. Items carry their index in the full array, which deleteAt uses to find them quickly.
 */
package image.to.text.ocr.helper;

import image.to.text.ocr.application.MyApplication;
import image.to.text.ocr.model.ScanItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The saved scans, newest first, kept as a JSON array under "scans" in the settings that
 * MyApplication writes to db.json. Every change is written at once.
 */
public class ScanStorage {
    private static final String KEY = "scans";
    private static final ScanStorage instance = new ScanStorage();

    public static ScanStorage getInstance() {
        return instance;
    }

    private JSONArray records() {
        JSONArray records = MyApplication.getDatabase().optJSONArray(KEY);
        // A missing key reads as an empty list.
        return records != null ? records : new JSONArray();
    }

    private synchronized List<ScanItem> all() {
        JSONArray records = records();
        List<ScanItem> items = new ArrayList<>();
        for (int i = 0; i < records.length(); i++)
            items.add(ScanItem.fromJson(records.optJSONObject(i), i));
        return items;
    }

    private synchronized void save(List<ScanItem> items) {
        JSONArray records = new JSONArray();
        try {
            for (ScanItem item : items)
                records.put(item.toJson());
        } catch (JSONException e) {
            // On a JSON error, the records built so far are still written.
            e.printStackTrace();
        }
        MyApplication.putSetting(KEY, records);
        MyApplication.saveDatabase();
    }

    /**
     * The trashed scans when trashed is true, otherwise the others.
     */
    public ArrayList<ScanItem> load(boolean trashed) {
        ArrayList<ScanItem> result = new ArrayList<>();
        for (ScanItem item : all()) {
            // Order is kept, so both filtered lists stay newest first.
            if (item.isTrashed() == trashed)
                result.add(item);
        }
        return result;
    }

    /**
     * Stores a new scan as the newest.
     */
    public synchronized void add(ScanItem item) {
        List<ScanItem> items = all();
        items.add(0, item);
        save(items);
    }

    public ScanItem getById(String id) {
        for (ScanItem item : all()) {
            if (item.getId().equals(id))
                return item;
        }
        // Null when no stored scan has this id.
        return null;
    }

    /**
     * The newest scan that is not in the trash, or null when there is none.
     */
    public ScanItem getLastResult() {
        List<ScanItem> items = load(false);
        return items.isEmpty() ? null : items.get(0);
    }

    public synchronized void setFavorite(ScanItem scanItem, boolean favorite, Date time) {
        scanItem.setFavorite(favorite, time);
        replace(scanItem);
    }

    /**
     * Moves the scan into the trash (true) or back out of it (false).
     */
    public synchronized void restore(ScanItem scanItem, boolean trashed) {
        scanItem.setTrashed(trashed);
        replace(scanItem);
    }

    private void replace(ScanItem scanItem) {
        List<ScanItem> items = all();
        for (int i = 0; i < items.size(); i++) {
            // Every record with a matching id is replaced; an unknown id leaves the list as it
            // was, though it is still written back.
            if (items.get(i).getId().equals(scanItem.getId()))
                items.set(i, scanItem);
        }
        save(items);
    }

    public void delete(ScanItem scanItem) {
        List<ScanItem> one = new ArrayList<>();
        one.add(scanItem);
        deleteAll(one, scanItem.isTrashed());
    }

    /**
     * Deletes the scan at its stored position when it is still there, otherwise by its id.
     */
    public synchronized void deleteAt(ScanItem scanItem, boolean trashed, int position) {
        List<ScanItem> items = all();
        // Example: a scan loaded at index 2 sits at 3 after a new scan is added at 0; index 2 now
        // holds another id, so the id-based delete runs.
        if (position >= 0 && position < items.size() && items.get(position).getId().equals(scanItem.getId())) {
            items.remove(position);
            save(items);
        } else {
            delete(scanItem);
        }
    }

    /**
     * Deletes the given scans for good. Their image files are removed with them.
     */
    public synchronized void deleteAll(List<ScanItem> scanItems, boolean trashed) {
        List<ScanItem> items = all();
        for (ScanItem scanItem : scanItems) {
            // Walking backwards lets a removal happen without skipping the element that slides
            // into the freed slot.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).getId().equals(scanItem.getId()))
                    items.remove(i);
            }
            if (scanItem.getImagePath() != null)
                new java.io.File(scanItem.getImagePath()).delete();
        }
        save(items);
    }
}
