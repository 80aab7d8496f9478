function rgb = alraDor(inFile, degrees, outFile)
%ALRADOR Rotates the hue (H of HSI) of the image file inFile by degrees, writes
%   the result to outFile (its format by its extension) and returns it.
hsi = rgb2hsi(imread(inFile));
hsi(:, :, 1) = mod(hsi(:, :, 1) + degrees / 360, 1);
rgb = hsi2rgb(hsi);
imwrite(uint8(255 * rgb), outFile);
