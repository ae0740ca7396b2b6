/*
 * Wires the network stack into providers in dependency order: logging interceptor, OkHttp builder,
 * Retrofit, a RetrofitHolder and the PlayIntegrityApi, then the use case and token sender built on
 * that API. Each provider is wrapped in DoubleCheck, so its factory runs at most once and later
 * get() calls return the same instance. Nothing is built until some get() call asks for it.
 */
package zenvotra.sdk.coresdk;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public final class DependencyGraph {
  public Provider<HttpLoggingInterceptor> loggingInterceptorProvider;
  public Provider<Retrofit> retrofitProvider;
  public final DependencyGraph graph = this;
  public Provider<RetrofitHolder> retrofitHolderProvider;
  public Provider<OkHttpClient.Builder> httpClientBuilderProvider;
  public Provider<PlayIntegrityApi> playIntegrityRepositoryProvider;
  public Provider<PlayIntegrityTokenSender> playIntegrityTokenSenderProvider;
  public Provider<PlayIntegrityUseCase> playIntegrityUseCaseProvider;

  public DependencyGraph(AppContextModule appContextModule, ApiModule apiModule) {
    initialize(appContextModule, apiModule);
  }

  /**
   * Order matters: each provider is handed to the next factory, so it must exist before the
   * factory that consumes it is created.
   */
  public final void initialize(AppContextModule appContextModule, ApiModule apiModule) {
    Provider<HttpLoggingInterceptor> loggingInterceptorProvider = DoubleCheck.provider(new LoggingInterceptorFactory(appContextModule));
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    Provider<OkHttpClient.Builder> httpClientBuilderProvider = DoubleCheck.provider(new HttpClientFactory(appContextModule, loggingInterceptorProvider));
    this.httpClientBuilderProvider = httpClientBuilderProvider;
    Provider<Retrofit> retrofitProvider = DoubleCheck.provider(new RetrofitFactory(appContextModule, httpClientBuilderProvider));
    this.retrofitProvider = retrofitProvider;
    Provider<RetrofitHolder> retrofitHolderProvider = DoubleCheck.provider(new RetrofitServiceFactory(appContextModule, retrofitProvider));
    this.retrofitHolderProvider = retrofitHolderProvider;
    Provider<PlayIntegrityApi> playIntegrityRepositoryProvider = DoubleCheck.provider(new ApiServiceFactory(appContextModule, retrofitHolderProvider));
    this.playIntegrityRepositoryProvider = playIntegrityRepositoryProvider;
    // The use case and token sender both depend on the same single repository instance.
    this.playIntegrityUseCaseProvider = DoubleCheck.provider(new PlayIntegrityUseCaseFactory(apiModule, playIntegrityRepositoryProvider));
    // Reads the field rather than the local, but both hold the same provider, so both consumers
    // share one repository.
    this.playIntegrityTokenSenderProvider = DoubleCheck.provider(new ApiWrapperFactory(apiModule, this.playIntegrityRepositoryProvider));
  }

}
