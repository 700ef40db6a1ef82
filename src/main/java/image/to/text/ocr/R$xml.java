/*
 * Maps seven XML resource names to int ids, 0x7f140000 through 0x7f140006 in alphabetical order,
 * for Android resource lookups by id; the private constructor blocks instances.
 */
package image.to.text.ocr;

public final class R$xml {
    public static final int com_android_billingclient_phenotype = 0x7f140000;
    public static final int ga_ad_services_config = 0x7f140001;
    public static final int gma_ad_services_config = 0x7f140002;
    public static final int image_share_filepaths = 0x7f140003;
    public static final int library_file_paths = 0x7f140004;
    public static final int provider_paths = 0x7f140005;
    public static final int remote_config_defaults = 0x7f140006;

    private R$xml() {
    }
}
