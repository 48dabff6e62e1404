package app.update

/**
 * Install-attribution parameters that the server resolves from the APK's install token.
 */
class InstallParams(
    val websiteHost: String,
    val fbp: String,
    val fbc: String,
    val mgskyadsPixelId: String,
    val mgskyadsPixelClickId: String,
    val roibestAppid: String,
    val roibestLinkid: String,
    val roibestUuid: String,
)
