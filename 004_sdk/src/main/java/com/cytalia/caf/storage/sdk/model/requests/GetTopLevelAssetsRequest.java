package com.cytalia.caf.storage.sdk.model.requests;

import java.util.Date;

/**
 * Provides details for a request to list the top level assets of an asset container. Each paging
 * option may be null, and is then not sent.
 */
public class GetTopLevelAssetsRequest extends BaseContainerRequest<GetTopLevelAssetsRequest>
{
    private final Integer limit;
    private final Date timestamp;
    private final String skipTo;
    private final String sort;

    /**
     * @param accessToken A valid access token.
     * @param containerId The ID of an asset container.
     * @param limit Restrict entries returned in the query to a given number.
     * @param timestamp List the assets as of this time: only those committed by then.
     * @param skipTo The position from which to return entries: the skipTo of the previous answer.
     * @param sort The field to sort on.
     */
    public GetTopLevelAssetsRequest(final String accessToken,
                                    final String containerId,
                                    final Integer limit,
                                    final Date timestamp,
                                    final String skipTo,
                                    final String sort)
    {
        super(accessToken, containerId);
        this.limit = limit;
        this.timestamp = timestamp;
        this.skipTo = skipTo;
        this.sort = sort;
    }

    public Integer getLimit()
    {
        return limit;
    }

    public Date getTimestamp()
    {
        return timestamp;
    }

    public String getSkipTo()
    {
        return skipTo;
    }

    public String getSort()
    {
        return sort;
    }
}
