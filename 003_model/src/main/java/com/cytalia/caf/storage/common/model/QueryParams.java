/*
 * Holds the paging, sorting and access filters that query endpoints share. A subclass instance is
 * handed to the generic Builder, whose setters write straight into its protected fields. build
 * returns that same instance.
 */
package com.cytalia.caf.storage.common.model;

import java.util.Set;

/**
 * This abstract base class is used to hold general filter type parameters that are shared
 * by all endpoints that query data.
 */
public abstract class QueryParams {

    protected String sort;
    /**
     * limit and skip stay 0 when the builder never sets them.
     */
    protected int limit;
    protected int skip;
    protected Set<Id> realms;
    protected Id roleId;

    public String getSort() {
        return sort;
    }

    public int getLimit() {
        return limit;
    }

    public Id getRoleId() {
        return roleId;
    }

    public int getSkip() {
        return skip;
    }

    public Set<Id> getRealms() {
        return realms;
    }

    public static class Builder<P extends QueryParams> {

        /**
         * The wrapped instance is not copied, so a setter called after build still changes the
         * object already returned.
         */
        private final P queryParams;

        public Builder(final P queryParams) {
            this.queryParams = queryParams;
        }

        public Builder<P> sort(final String sort) {
            this.queryParams.sort = sort;
            return this;
        }

        public Builder<P> roleId(final Id roleId) {
            this.queryParams.roleId = roleId;
            return this;
        }

        public Builder<P> limit(final int limit) {
            this.queryParams.limit = limit;
            return this;
        }

        public Builder<P> skip(final int skip) {
            this.queryParams.skip = skip;
            return this;
        }

        /**
         * The caller's set is kept as given, so later changes to it show through getRealms.
         */
        public Builder<P> realms(final Set<Id> realms) {
            this.queryParams.realms = realms;
            return this;
        }

        public P build() {
            return queryParams;
        }
    }
}
