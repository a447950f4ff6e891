/*
 * Runs Bean Validation on built models and compares the sorted, space-joined property paths of all
 * violations with an expected string. An empty string means valid, and an extra or missing
 * violation fails the comparison. Most cases take ModelJsonTest.asset(), change one member through
 * a UnaryOperator and expect exactly that member's path. One test sets the custom metadata limit
 * through the system property api.maxCustomMetadataSize and clears it afterwards.
 */
package com.cytalia.caf.storage.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.UnaryOperator;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import org.json.simple.JSONObject;
import org.junit.Test;

/**
 * M2: Bean Validation of the model through Hibernate Validator; each constraint accepts and refuses.
 */
public class ModelValidationTest {

    /**
     * One validator from the default factory is shared by all tests; the factory needs a provider
     * such as Hibernate Validator on the classpath.
     */
    private static final Validator VALIDATOR = Validation.buildDefaultValidatorFactory().getValidator();

    /**
     * The TreeSet drops duplicate paths and sorts the rest, so several violations of one member
     * appear once and expected strings are written in alphabetical order, as in "contentSignature
     * uploadId".
     */
    private static String violations(Object model) {
        Set<ConstraintViolation<Object>> found = VALIDATOR.validate(model);
        Set<String> paths = new TreeSet<>();
        for (ConstraintViolation<Object> violation : found) {
            paths.add(violation.getPropertyPath().toString());
        }
        return String.join(" ", paths);
    }

    /**
     * Applies the change to a fresh copy of the valid baseline, then builds and validates it.
     */
    private static String violations(UnaryOperator<AssetMetadata.Builder> change) {
        return violations(change.apply(ModelJsonTest.asset()).build());
    }

    @Test
    public void goodAssetMetadataPasses() {
        assertEquals("", violations(b -> b));
        // Absent signatures, ids and block size are allowed; both block size bounds are inside.
        assertEquals("", violations(b -> b.assetKeySignature(null).metadataSignature(null).contentSignature(null)
                .customMetadata(null).parentId(null).revId(null).blockSize(null)));
        // MIN_BLOCK_SIZE and MAX_BLOCK_SIZE are both accepted, while one less and one more are
        // refused below, so both bounds are inclusive.
        assertEquals("", violations(b -> b.blockSize((long) AssetMetadata.MIN_BLOCK_SIZE)));
        assertEquals("", violations(b -> b.blockSize((long) AssetMetadata.MAX_BLOCK_SIZE)));
        // A 44-character base64 value (32 bytes) and a 24-character one (16 bytes) are both
        // accepted as content signatures.
        assertEquals("", violations(b -> b.contentSignature("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=")));
        assertEquals("", violations(b -> b.contentSignature("AAAAAAAAAAAAAAAAAAAAAA==")));
    }

    @Test
    public void eachConstraintRefusesItsBadValue() {
        // Negative revision ids are refused, while a null revId passes, as the test above shows.
        assertEquals("revId", violations(b -> b.revId(new RevId(-5))));
        assertEquals("blockSize", violations(b -> b.blockSize(AssetMetadata.MIN_BLOCK_SIZE - 1L)));
        assertEquals("blockSize", violations(b -> b.blockSize(AssetMetadata.MAX_BLOCK_SIZE + 1L)));
        // Well-formed base64 of the wrong length is refused as well as text outside the base64
        // alphabet, so this constraint checks length and not only format.
        assertEquals("assetKeySignature", violations(b -> b.assetKeySignature("AAECAwQ=")));
        assertEquals("assetKeySignature", violations(b -> b.assetKeySignature("not base64!")));
        // A 16-byte signature is a content signature but not a metadata signature.
        assertEquals("metadataSignature", violations(b -> b.metadataSignature("AAAAAAAAAAAAAAAAAAAAAA==")));
        // The same string is the fixture's valid assetKeySignature, so the key signature and the
        // content signature accept different lengths.
        assertEquals("contentSignature", violations(b -> b.contentSignature("AAECAw==")));
        // An empty name is refused, and a size of -1 is refused while the baseline's 10 passes.
        assertEquals("name", violations(b -> b.name("")));
        assertEquals("size", violations(b -> b.size(-1L)));
    }

    /**
     * The limit is read at validation time, since changing the property between calls changes the
     * result; once the property is cleared, the default limit accepts the 18-character value
     * again.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void customMetadataIsLimitedByTheConfiguredSize() {
        JSONObject custom = new JSONObject();
        custom.put("k", "0123456789");
        // {"k":"0123456789"} is 18 characters; the limit is exclusive.
        System.setProperty("api.maxCustomMetadataSize", "19");
        try {
            assertEquals("", violations(b -> b.customMetadata(custom)));
            System.setProperty("api.maxCustomMetadataSize", "18");
            assertEquals("customMetadata", violations(b -> b.customMetadata(custom)));
        } finally {
            // Cleared in finally so that a failed assertion does not leave the lowered limit for
            // other tests in the same JVM.
            System.clearProperty("api.maxCustomMetadataSize");
        }
        assertEquals("", violations(b -> b.customMetadata(custom)));
    }

    @Test
    public void otherModelsAreValidated() {
        // contains rather than equals: an otherwise empty role may have more violations, and only
        // the one on name is checked.
        assertTrue(violations(new Role.Builder().name("").build()).contains("name"));
        // a manifest without an upload id is refused
        assertEquals("contentSignature uploadId", violations(new UploadManifest.Builder().blockCount(1).size(1L)
                .contentSignature("AAECAw==").build()));
        // revId -1 is refused on a session as on an asset; no other member is reported, since
        // state and status have defaults.
        assertEquals("revId", violations(new SessionMetadata.Builder().sessionId(new Id(1)).revId(new RevId(-1))
                .build()));
        assertEquals("", violations(new AssetContainerAccess.Builder().applicationScope(AccessApplicationScope.USER)
                .applyTo("u1").action(AccessSpecificationAction.GRANT)
                .permissions(Arrays.asList(AccessPermissionType.ALL)).build()));
        // An empty access entry fails on all four of action, applicationScope, applyTo and
        // permissions, while the valid entry above shows that id may stay unset.
        assertEquals("action applicationScope applyTo permissions",
                violations(new AssetContainerAccess.Builder().build()));
    }
}
