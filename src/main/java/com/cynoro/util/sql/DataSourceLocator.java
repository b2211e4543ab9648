/*
 * Builds one PostgreSQL DataSource per name on first request and caches it, so later lookups of
 * that name return the same object without reading the properties again. A name whose settings
 * lack a url is refused with InternalErrorException and is never cached.
 */
package com.cynoro.util.sql;

import com.cynoro.util.exceptions.InternalErrorException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

import org.postgresql.ds.PGSimpleDataSource;

/**
 * Gives one DataSource per name, built from NAME.url, NAME.user and NAME.password in the
 * datasources.properties resource.
 */
public class DataSourceLocator {

    private static final String SETTINGS = "/datasources.properties";

    /**
     * Guarded by the class lock that getDataSource holds. A name is added only after its settings
     * loaded and its url was found, so a name that failed is tried again on the next call.
     */
    private static Map<String, DataSource> dataSources = new HashMap<String, DataSource>();

    private DataSourceLocator() {
    }

    public static synchronized DataSource getDataSource(String name)
            throws InternalErrorException {
        DataSource dataSource = dataSources.get(name);

        if (dataSource == null) {
            Properties settings = new Properties();
            // The resource is read anew for each name not yet in the map.
            try (InputStream in = DataSourceLocator.class.getResourceAsStream(SETTINGS)) {
                settings.load(in);
            } catch (IOException e) {
                throw new InternalErrorException(e);
            }

            String url = settings.getProperty(name + ".url");
            // Only url is required; a missing user or password is passed on as null. This branch
            // is what turns a lookup of a name such as "unknown" into an InternalErrorException.
            if (url == null) {
                throw new InternalErrorException(
                    new IllegalArgumentException("No settings for data source '" + name + "'"));
            }

            PGSimpleDataSource pgDataSource = new PGSimpleDataSource();
            pgDataSource.setURL(url);
            pgDataSource.setUser(settings.getProperty(name + ".user"));
            pgDataSource.setPassword(settings.getProperty(name + ".password"));

            dataSource = pgDataSource;
            dataSources.put(name, dataSource);
        }

        return dataSource;
    }
}
