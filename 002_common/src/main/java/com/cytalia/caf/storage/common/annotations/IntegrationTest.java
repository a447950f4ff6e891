package com.cytalia.caf.storage.common.annotations;

/**
 * Marker interface to identify integration test classes
 */
public interface IntegrationTest
{
}
