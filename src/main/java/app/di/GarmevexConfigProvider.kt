/*
 * Koin factory object that ignores its parameters and returns a new UploadcareConfig built from a
 * fixed key literal.
 */
package app.di

import app.util.uploadcare.config.UploadcareConfig
import org.koin.core.parameter.ParameterList

object GarmevexConfigProvider : (ParameterList) -> UploadcareConfig {

    override fun invoke(parameters: ParameterList): UploadcareConfig {
        return UploadcareConfig("YOUR_GARMEVEX_PUBLIC_KEY")
    }
}
