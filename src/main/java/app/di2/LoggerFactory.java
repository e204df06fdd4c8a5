package app.di2;

import app.api.VideoRepository;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import video.VideoRemoteDataSource;

/**
 * Supplies VideoRepository from RepositoryModule, built around a VideoRemoteDataSource.
 */
public final class LoggerFactory implements Provider<VideoRepository> {
    private final RepositoryModule module;

    private final Provider<VideoRemoteDataSource> videoRemoteDataSourceProvider;

    public LoggerFactory(RepositoryModule module,
            Provider<VideoRemoteDataSource> videoRemoteDataSourceProvider) {
        this.module = module;
        this.videoRemoteDataSourceProvider = videoRemoteDataSourceProvider;
    }

    public static LoggerFactory create(RepositoryModule module,
            Provider<VideoRemoteDataSource> videoRemoteDataSourceProvider) {
        return new LoggerFactory(module, videoRemoteDataSourceProvider);
    }

    public static VideoRepository provideLogger(RepositoryModule instance,
            VideoRemoteDataSource remote) {
        // Rejects a null repository with NullPointerException.
        return Preconditions.checkNotNull(instance.provideVideoRepository(remote));
    }

    @Override
    public VideoRepository get() {
        // The remote data source is fetched on every call. No repository instance is kept here.
        return provideLogger(module, videoRemoteDataSourceProvider.get());
    }
}
