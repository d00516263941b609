// Stand-in for media3's DataSource.Factory (invented name, as the HiDRM factory implements it).
package datasource;

public interface DataChannelFactory extends factory.SourceFactory {
    @Override
    DataChannel createChannel();
}
