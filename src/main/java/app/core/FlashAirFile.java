package app.core;

public class FlashAirFile extends AbstractFile {
    public FlashAirFile(FlashAirEntry fe) {
        String folder = fe.folder;
        if (!folder.endsWith("/")) {
            folder = folder + "/";
        }
        this.identifier = "flashair://flashair" + folder + fe.name;
        this.path = this.identifier;
        this.displayName = fe.name;
        this.length = SizeParser.parseSize(fe.sizeText);
        // Truncates the timestamp to whole seconds, so 1234567 ms becomes 1234000.
        this.lastModified = ((fe.timestamp.getTimeInMillis() / 1000) * 1000);
        if (fe.isDirectory()) {
            this.fileKind = ServerType.FOLDER;
        } else {
            this.fileKind = ServerType.FILE;
        }
    }
}
