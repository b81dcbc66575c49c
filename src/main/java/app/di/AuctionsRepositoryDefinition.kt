/*
 * Koin factory that builds an AuctionsRepositoryImpl by resolving an AuctionsApi and a
 * MultipleFilesUploader from the container's instance registry. Both lookups are unnamed, carry no
 * parameters, and use the "main" scope obtained through the Koin context held by the
 * ModuleDefinition.
 */
package app.di

import com.rendarel.android.data.AuctionsRepositoryImpl
import com.rendarel.android.data.network.api_services.AuctionsApi
import com.rendarel.android.helpers.garmevex.upload.MultipleFilesUploader
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class AuctionsRepositoryDefinition(val context: ModuleDefinition): Function1<ParameterList, AuctionsRepositoryImpl> {
    /**
     * Named arguments are evaluated in the order written, so the api is resolved before the
     * uploader; if either lookup throws, no repository is built. The incoming list is never read.
     */
    override fun invoke(list: ParameterList): AuctionsRepositoryImpl = AuctionsRepositoryImpl(

        networkAuctions = (context.koinContext.instanceRegistry
                .resolve<AuctionsApi>(InstanceRequest("", AuctionsApi::class, context.koinContext.getScope("main"), emptyParameterDefinition()))),
        fileUploader = (context.koinContext.instanceRegistry
                .resolve<MultipleFilesUploader>(InstanceRequest("", MultipleFilesUploader::class, context.koinContext.getScope("main"), emptyParameterDefinition()))),
    )
}
