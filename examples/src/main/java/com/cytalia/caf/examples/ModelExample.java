/*
 * Builds AssetMetadata in two steps, because the signature is computed from the metadata's own
 * text. An unsigned instance is built first, then copied through the Builder with the signature
 * type and value added. The signed metadata is validated, then a copy with a smaller block size is
 * validated so its violations can be printed, and the signed metadata is printed as JSON.
 */
package com.cytalia.caf.examples;

import com.cytalia.caf.storage.common.crypto.CryptoAlgorithm;
import com.cytalia.caf.storage.common.crypto.CryptoKey;
import com.cytalia.caf.storage.common.crypto.WrappedKey;
import com.cytalia.caf.storage.common.model.AssetContainerId;
import com.cytalia.caf.storage.common.model.AssetId;
import com.cytalia.caf.storage.common.model.AssetMetadata;
import com.cytalia.caf.storage.common.model.MetadataSignatureType;
import com.cytalia.caf.storage.common.model.RevId;
import com.cytalia.caf.storage.common.util.JsonSerializer;

import java.util.Date;
import java.util.UUID;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

/**
 * Builds an asset's metadata with its signatures, validates it with Bean Validation and prints its JSON.
 */
public final class ModelExample {

    private ModelExample() {
    }

    public static void main(String[] args) throws Exception {
        CryptoKey assetKey = new CryptoKey(CryptoAlgorithm.REV1KEY);
        AssetMetadata unsigned = new AssetMetadata.Builder()
                .containerId(AssetContainerId.generate())
                .assetId(new AssetId(UUID.randomUUID()))
                .revId(RevId.initial())
                .name("report.txt")
                .size(1234L)
                .createdWhen(new Date())
                .assetKey(new WrappedKey(assetKey))
                .assetKeySignature(WrappedKey.computeKeySignature(assetKey))
                .build();
        // The copy constructor keeps every field of the unsigned instance, and only the two
        // signature fields are added.
        AssetMetadata metadata = new AssetMetadata.Builder(unsigned)
                .metadataSignatureType(MetadataSignatureType.SHA1)
                .metadataSignature(unsigned.computeMetadataSignature(MetadataSignatureType.SHA1,
                        unsigned.getMetadataText()))
                .build();

        Validator validator = Validation.buildDefaultValidatorFactory().getValidator();
        System.out.println("violations: " + validator.validate(metadata).size());
        // Only blockSize differs from the validated metadata, so any violation not present in the
        // first count comes from the 1024-byte block size.
        AssetMetadata tooSmallBlocks = new AssetMetadata.Builder(metadata).blockSize(1024L).build();
        for (ConstraintViolation<AssetMetadata> violation : validator.validate(tooSmallBlocks)) {
            System.out.println("with 1 KiB blocks: " + violation.getPropertyPath() + " " + violation.getMessage());
        }
        System.out.println(JsonSerializer.serializeToString(metadata));
    }
}
