// Stand-in for media3's DataSource.Factory (invented name, as the DRM provider reads it).
package datasource;

public interface SourceFactory extends factory.SourceFactory {
}
