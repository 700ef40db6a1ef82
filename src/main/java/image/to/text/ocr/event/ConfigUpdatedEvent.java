package image.to.text.ocr.event;

/**
 * Posted on the EventBus when the app's configuration has changed.
 */
public class ConfigUpdatedEvent {
}
