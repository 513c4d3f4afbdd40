/*
 * OutputStream that arithmetic-codes each byte with whichever model is currently selected from an
 * integer-keyed map. Callers switch models between writes with setModel, and an id missing from
 * the map falls back to the default model. Each symbol is preceded by escape symbols for as long
 * as the model reports it escaped. close encodes EOF with the current model and then closes the
 * encoder.
 */
package at.melvenex.ngc.arithcode;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public class ArithmeticMultiModelOutputStream extends OutputStream {

    public ArithmeticMultiModelOutputStream(ArithEncoder encoder,
            Map<Integer, ArithCodeModel> models, Integer firstmodel,
            Integer defaultModel) {
        _encoder = encoder;
        this._models = models;
        this.currentModelId = firstmodel;
        // Unlike setModel, this does not fall back to the default model, so an absent firstmodel
        // leaves _model null.
        this._model = this._models.get(firstmodel);
        this.defaultModel = this._models.get(defaultModel);
    }

    public ArithmeticMultiModelOutputStream(BitOutput bitOut,
            Map<Integer, ArithCodeModel> models, Integer firstmodel,
            Integer defaultModel) {
        this(new ArithEncoder(bitOut), models, firstmodel, defaultModel);
    }

    public ArithmeticMultiModelOutputStream(BufferedOutputStream out,
            Map<Integer, ArithCodeModel> models, Integer firstmodel,
            Integer defaultModel) {
        this(new ArithEncoder(out), models, firstmodel, defaultModel);
    }

    public ArithmeticMultiModelOutputStream(OutputStream out,
            Map<Integer, ArithCodeModel> models, Integer firstmodel,
            Integer defaultModel) {
        this(new BufferedOutputStream(out), models, firstmodel, defaultModel);
    }

    @Override
    public void close() throws IOException {
        encode(ArithCodeModel.EOF);
        _encoder.close();
    }

    @Override
    public void flush() throws IOException {
        _encoder.flush();
    }

    @Override
    public void write(byte[] bs) throws IOException {
        write(bs, 0, bs.length);
    }

    @Override
    public void write(byte[] bs, int off, int len) throws IOException {
        int end = off + len;
        while (off < end) {
            // Each byte is encoded as its own symbol with the model current at that moment.
            write(Converter.byteToInteger(bs[off++]));
        }

    }

    @Override
    public void write(int i) throws IOException {
        encode(i);
    }

    private ArithCodeModel _model;
    private Map<Integer, ArithCodeModel> _models;
    private final ArithEncoder _encoder;
    /**
     * Scratch array reused for each low, high and total triple passed from model to encoder.
     */
    private final int[] _interval = new int[3];
    private ArithCodeModel defaultModel;

    private void encode(int symbol) throws IOException {
        // The model updates its counts inside interval, so the escaped test is re-evaluated after
        // each escape is coded.
        while (_model.escaped(symbol)) {
            _model.interval(ArithCodeModel.ESCAPE, _interval);
            _encoder.encode(_interval);
        }
        _model.interval(symbol, _interval);
        _encoder.encode(_interval);
    }

    private int currentModelId = 0;

    public void setModel(Integer i) {
        this.currentModelId = i;
        this._model = this._models.get(i);
        if (this._model == null) {
            this._model = this.defaultModel;
        }
    }

    public int getCurrentModelId() {
        return this.currentModelId;
    }

    public void setModels(Map<Integer, ArithCodeModel> _models) {
        // Re-selects the current id in the new map; the default model is still the one taken from
        // the constructor's map.
        this._models = _models;
        this.setModel(this.currentModelId);
    }

    public Map<Integer, ArithCodeModel> getModels() {
        return this._models;
    }

    public ArithCodeModel getModel() {
        return this._model;
    }

}
