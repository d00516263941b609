// Stand-in for media3's DataSource.Factory (invented name).
package factory;

public interface SourceFactory {
    datasource.DataChannel createChannel();
}
