// Stand-in for the query of WorkSpecDao_Impl's work-status LiveData: the work items of the unique name bound to the query.
package workdb;

import java.util.List;
import java.util.concurrent.Callable;

import roomdb.BoundQuery;

public final class QueryCallable implements Callable<List> {
    private final WorkSpecQueries queries;
    private final BoundQuery query;

    public QueryCallable(WorkSpecQueries queries, BoundQuery query, int flags) {
        this.queries = queries;
        this.query = query;
    }

    @Override
    public List call() {
        return queries.database.runtime.records(query.args[0]);
    }
}
