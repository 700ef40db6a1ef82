/*
 * Holds one scan's fields and converts them to and from a JSON object. The public constructor
 * makes a new scan with a random id and the current time, fromJson rebuilds a stored scan with its
 * array index, and toJson writes the stored fields back. Position and selection are never written,
 * so every load sets them again.
 */
package image.to.text.ocr.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.UUID;

/**
 * One saved scan: the image file, the recognized text and its times. Kept as JSON by ScanStorage;
 * the selection state lives only in memory.
 */
public class ScanItem {
    private String id;
    private String imagePath;
    private String text;
    private String language;
    private Date createdTime;
    private Date modifiedTime;
    private boolean favorite;
    private Date favoriteTime;
    private boolean trashed;
    private int position;
    private boolean selected;

    public ScanItem(String imagePath, String text) {
        this.id = UUID.randomUUID().toString();
        this.imagePath = imagePath;
        this.text = text;
        this.createdTime = new Date();
        this.modifiedTime = createdTime;
    }

    private ScanItem() {
    }

    public static ScanItem fromJson(JSONObject json, int position) {
        ScanItem item = new ScanItem();
        item.id = json.optString("id");
        // toJson leaves a null path out of the object, and the null fallback here restores it as
        // null.
        item.imagePath = json.optString("imagePath", null);
        item.text = json.optString("text");
        // A language never set is also left out and reads back as an empty string, not null.
        item.language = json.optString("language", "");
        // Missing times read as 0, which makes the Date the epoch start.
        item.createdTime = new Date(json.optLong("createdTime"));
        item.modifiedTime = new Date(json.optLong("modifiedTime"));
        item.favorite = json.optBoolean("favorite");
        // favoriteTime is read only when present, so an unset one stays null instead of becoming
        // the epoch.
        item.favoriteTime = json.has("favoriteTime") ? new Date(json.optLong("favoriteTime")) : null;
        item.trashed = json.optBoolean("trashed");
        item.position = position;
        return item;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("imagePath", imagePath);
        json.put("text", text);
        json.put("language", language);
        json.put("createdTime", createdTime.getTime());
        json.put("modifiedTime", modifiedTime.getTime());
        json.put("favorite", favorite);
        if (favoriteTime != null)
            json.put("favoriteTime", favoriteTime.getTime());
        json.put("trashed", trashed);
        return json;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getText() {
        return text;
    }

    public String getLanguage() {
        return language;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public Date getModifiedTime() {
        return modifiedTime;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite, Date time) {
        this.favorite = favorite;
        this.favoriteTime = time;
        // Changing the favorite flag also counts as a modification, so both times take the given
        // value.
        this.modifiedTime = time;
    }

    public boolean isTrashed() {
        return trashed;
    }

    public void setTrashed(boolean trashed) {
        this.trashed = trashed;
    }

    /**
     * Only a trashed scan can be put back.
     */
    public boolean isRestorable() {
        // Same flag as isTrashed, under a name meant for restore checks.
        return trashed;
    }

    /**
     * The index of the scan in the store when it was loaded.
     */
    public int getPosition() {
        // The index in the full stored array at load time, so it goes stale once scans are added
        // or removed.
        return position;
    }

    public Boolean getSelected() {
        // Boxes the same flag that isSelected returns.
        return selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
