package app.util.uploadcare.config

/**
 * Settings of the photo upload service (garmevex): the public key sent with every upload.
 */
class UploadcareConfig(val publicKey: String = DEFAULT_PUBLIC_KEY) {
    companion object {
        const val DEFAULT_PUBLIC_KEY = "YOUR_GARMEVEX_PUBLIC_KEY"
    }
}
